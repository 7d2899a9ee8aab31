/*
 * Routes taps on a store cell to one action chosen by the tapped view's id, reading the cell's
 * StoreItemModel from the view tag. The info button opens a detail dialog chosen by the SKU's
 * target type. The item-info view shows a tooltip listing the item's costs. The open button
 * consumes a resource item, and any other view starts a purchase. Purchases go through
 * startPurchase, which checks the blocked state and affordability before it shows the confirmation
 * dialog, passing the source string set by setSource.
 */
package jp.talveren.warofnations.dialog.store;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.CommanderTierDialog;
import unnamed.GeneralInfoDialogFragment;
import unnamed.GameSound;
import unnamed.PointsHelper;
import unnamed.RequirementItem;
import unnamed.StoreCostInfoAdapter;
import unnamed.StoreDialogs;
import unnamed.StringIds;
import unnamed.TooltipPopup;
import unnamed.UnitStatsInfoDialogFragment;
import unnamed.ViewIds2;

public class StoreButtonClickListener implements View.OnClickListener {

    /**
     * Tag for the error logs written when the open button is pressed on a SKU that can't be
     * consumed.
     */
    public static final String LOG_TAG = "b";

    public final FragmentActivity activity;
    /**
     * Passed to the purchase dialog by startPurchase; the constructor does not set it, so it stays
     * null until setSource is called.
     */
    public String source;

    public StoreButtonClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Plays the pick-up sound first, then opens a dialog chosen by the SKU target type, passing
     * the target id under a different argument key for each dialog. Target types other than the
     * four listed get only the sound. It is static, so callers without a listener instance can use
     * it.
     */
    public static void showStoreDetail(FragmentActivity activity, StoreItemModel item) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        Bundle args = new Bundle();
        switch (item.sku.targetType) {
            case "general":
                args.putInt("generalId", item.sku.targetId);
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new GeneralInfoDialogFragment(), args);
                break;

            case "unit":
                args.putInt("UnitStatsInfoDialogFragment.unitId", item.sku.targetId);
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new UnitStatsInfoDialogFragment(), args);
                break;

            case "item":
                // If this is a crate item, show the crate info dialog so that the user can see
                // what items are in it.
                Item itemRow = HCBaseApplication.currentComponentRegistry().getItem(item.sku.targetId);
                // A missing item row or an item that is not openable opens nothing, though the
                // sound has already played.
                if(itemRow!=null && ItemUtils.isOpenable(itemRow)) {
                    CrateInfoDialogFragment.showCrateInfo(activity.getSupportFragmentManager(), itemRow);
                }
                break;

            case "commander_with_stats":
                args.putInt("commanderWithStatsId", item.sku.targetId);
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new CommanderTierDialog(), args);
                break;
        }
    }

    /**
     * Click path for buying: plays the click sound, then starts the purchase with no success
     * listener.
     */
    public void purchase(StoreItemModel item) {
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        startPurchase(item, null);
    }

    /**
     * Checks run in order. A blocked item row shows PointsHelper's blocked message. Otherwise, a
     * requirement of type "resource" with id 7 that is not met for a quantity of one shows
     * NOT_ENOUGH_GOLD. Otherwise the purchase dialog opens with the current source and the given
     * listener, which may be null.
     */
    public void startPurchase(StoreItemModel item, StoreConfirmPurchaseDialog.OnPurchaseSuccessListener listener) {
        // Can't buy more than zero since they "can't afford any".
        RequirementItem goldRequirement = item.findRequirement("resource", 7);
        // A null row skips the blocked check, and a SKU without that requirement skips the gold
        // check.
        Item itemRow = HCBaseApplication.currentComponentRegistry().getItem(item.sku.targetId);
        if (itemRow != null && PointsHelper.isBlocked(itemRow)) {
             PointsHelper.showBlockedMessage(activity);
        } else if (goldRequirement != null && !goldRequirement.meetsRequirement(1)) {
            DialogHelper.showMessage(activity, "NOT_ENOUGH_GOLD");
        } else {
            StoreDialogs.showPurchaseWithListener(activity.getSupportFragmentManager(), item, source, listener);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // Each clickable view in a store cell carries its StoreItemModel as its tag; only the
        // tooltip branch checks it for null, leaving the adapter's items unset in that case.
        final StoreItemModel item = (StoreItemModel) v.getTag();

        if (v.getId() == ViewIds2.info_button) {
            showStoreDetail(activity, item);

        } else if(v.getId() == ViewIds2.item_info) {
            StoreCostInfoAdapter adapter = new StoreCostInfoAdapter();
            TooltipPopup popup = new TooltipPopup(v.getContext(), adapter);
            if(item != null) {
                adapter.setItems(item.getCostList());
            }
            // The tooltip anchors to the item_info view found from v, which is v itself here,
            // because findViewById checks the view's own id first.
            popup.showListTooltip(v.getContext(), v.findViewById(ViewIds2.item_info), v.getContext().getString(StringIds.purchase_token_info));
        } else if (v.getId() == ViewIds2.open_button) {
            // Only an item SKU whose row is a resource item can be opened here; every other case
            // logs an error and does nothing else.
            if ("item".equals(item.sku.targetType)) {
                Item itemRow = HCBaseApplication.currentComponentRegistry().getItem(item.sku.targetId);
                if (itemRow != null && ItemUtils.isResource(itemRow)) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    InventoryDialogHelper.openItem(activity, itemRow.id);
                } else {
                    Log.e(LOG_TAG, "Cannot consume sku with target type " + item.sku.targetType);
                }
            } else {
                Log.e(LOG_TAG, "Cannot consume sku with target type " + item.sku.targetType);
            }
        } else {
            // Any view id not matched above buys the item.
            purchase(item);
        }
    }
}
