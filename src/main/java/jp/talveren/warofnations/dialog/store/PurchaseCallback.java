/*
 * Handles the server reply to a purchase sent from a StoreConfirmPurchaseDialog. An invalid reply
 * only hides the loading indicator, and a valid one is applied to the data store before anything
 * is shown. With no single bought item, the new items are shown here and the dialog closes.
 * Otherwise a PurchaseResultTask takes over with this callback, the store result and the new
 * items.
 */
package jp.talveren.warofnations.dialog.store;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.result.StoreBuyResult;
import jp.talveren.warofnations.util.RewardPopups;

import unnamed.CommandCallback;
import unnamed.ImagePaths;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;

/**
 * The reply to a store purchase: keeps the sku's new purchase count, then looks up the bought item
 * in a PurchaseResultTask, which opens it or hands the new items back to handleNewItems; the
 * dialog's success listener hears of the purchase there.
 */
public class PurchaseCallback extends CommandCallback {
    public final StoreConfirmPurchaseDialog dialog;

    public PurchaseCallback(StoreConfirmPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {
        CommandResponse commandResponse = (CommandResponse) response;
        // On an invalid reply the dialog stays open and the purchase listener is not told.
        if (!ResponseValidator.isValid(commandResponse, dialog.getActivity())) {
            LoadingIndicator.hide();
            return;
        }
        StoreBuyResult result = new StoreBuyResult(commandResponse.getReturnValue());
        HCApplication.getDataStore().applyStoreBuyResult(result);
        // This is a copy that is empty when the result lists no items, so handleNewItems never
        // loops over null.
        ArrayList items = result.playerItems == null ? new ArrayList() : new ArrayList(result.playerItems);
        if (result.playerItem == null) {
            handleNewItems(null, items);
            LoadingIndicator.hide();
            dialog.dismiss();
            return;
        }
        // The hosting activity must be a MapViewActivity, or the cast fails.
        new PurchaseResultTask(this, HCBaseApplication.databaseAgent, result, (MapViewActivity) dialog.getActivity(), items).complete(dialog);
    }

    @Override
    public void onError(boolean retryable, String errorCode) {
        // The indicator is hidden before the base error handling runs.
        LoadingIndicator.hide();
        super.onError(retryable, errorCode);
    }

    /** Shows what the purchase gave and tells the dialog's listener. */
    public void handleNewItems(PlayerItem playerItem, ArrayList items) {
        List<RewardPopups.ResourceAmount> rewards = new ArrayList<>();
        for (Object object : items) {
            PlayerItem newItem = (PlayerItem) object;
            Item item = HCBaseApplication.currentComponentRegistry().getItem(newItem.itemId);
            // Items the registry does not know are skipped. When none remain, no popup shows, but
            // the purchase listener is still told below.
            if (item != null) {
                rewards.add(new RewardPopups.ResourceAmount(ImagePaths.getItemImagePath(item.baseCacheKey), newItem.quantity));
            }
        }
        if (!rewards.isEmpty()) {
            RewardPopups.showRewardsFromDialog(dialog, rewards);
        }
        if (dialog.purchaseListener != null) {
            dialog.purchaseListener.onPurchaseSuccess(dialog.item);
        }
    }
}
