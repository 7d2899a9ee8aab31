/*
 * Dialog that shows one owned item with its picture, name and owned count, and a button that opens
 * or uses it. The button sends openable, resource and portal items to InventoryDialogHelper with
 * this fragment as the callback, so a success or failure there dismisses the dialog. Player
 * consumables go to useItem, and anything else just dismisses. useItem either consumes the item
 * directly or grants its buff, first asking before it replaces an active matching buff when
 * stacking is not allowed. On view creation the dialog can also show floating cost popups for a
 * purchase passed in the arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ItemUtils;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

public class ItemOpenDialogFragment extends HCDialogFragment implements UseOrOpenCommandWrapper.OpenCommandCallback {

    /**
     * Argument for a serializable list of floating text configs
     */
    public static final String PURCHASE_COST_FLOATING_TEXT_CONFIGS = "purchaseCostFloatingTextConfigs";
    /**
     * Argument for 'int'
     */
    public static final String BUY_COST = "buyCost";
    /**
     * Argument for 'int'
     */
    public static final String BUY_COUNT = "buyCount";
    // Views
    public TextView titleTextView;
    public TextView nameTextView;
    public TextView ownAmountTextView;
    public TextView openButton;
    public HCAsyncImageView itemImage;
    /**
     * Callback for consuming an item that is not a buff.
     */
    public final CommandCallback useCallback = new CommandCallback() {
        @Override
        public void onResponse(Object genericResponse) {
            handleResponse((CommandResponse) genericResponse);
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            if (ResponseValidator.isSuccess(response, ItemOpenDialogFragment.this.getActivity())) {
                refreshDisplay();
                ItemUtils.showRewardsFromResponse(response);
            }
        }
    };
    /**
     * Purchase count and unit gold cost from BUY_COUNT and BUY_COST, 0 when absent; a positive
     * buyCount makes onViewCreated show cost popups.
     */
    public int buyCost;
    public int buyCount;
    public List floatingTextConfigs;
    public Item item;
    /**
     * Key that refreshDisplay passes to the data store's getItem; it is set in onCreateView from
     * the PlayerItem argument.
     */
    public int playerItemId;
    public PlayerItem playerItem;
    // Values
    public String ownAmountFormat;

    @Override
    public void onOpenFailed() {
        dismiss();
    }

    /**
     * Replaces an active buff. It deletes buffRow on the server and, on success, shows a
     * deactivation popup without an amount and then grants the buff of the held item i; that
     * grant's callback hides the indicator and dismisses. On failure only the indicator is hidden.
     */
    public final void deactivateBuff(ActiveBuffBoost buff, final PlayerItem i) {

        final Buff buffRow = buff.baseBoost.getBuff();

        CommandCallback c = new CommandCallback() {

            @Override
            public void onResponse(Object genericResponse) {
                handleResponse((CommandResponse) genericResponse);
            }

            public void handleResponse(CommandResponse response) {

                if (ResponseValidator.isSuccess(response, ItemOpenDialogFragment.this.getActivity())) {

                    // The effect type name is upper-cased in the app's current locale.
                    String messageWithoutAmount = ItemOpenDialogFragment.this.getString(StringIds.deactivated, buffRow.effectTypeName.toUpperCase(LocaleManager.getCurrentLocale()));
                    RewardPopups.showRewardFromDialog(HCDialogFragment.getTopDialog(), new RewardPopups.ResourceAmount(-1L, messageWithoutAmount).setHideAmount(true));
                    ServerCommands.grantBuff(i.id, new UseResultCallback(ItemOpenDialogFragment.this.getActivity(), item.displayName));
                }
                else {
                    LoadingIndicator.hide();
                }
            }
        };
        ServerCommands.deleteBuff(buffRow.id, c);
        LoadingIndicator.show(getActivity());

    }

    /**
     * Reloads the player item. If it is gone or its quantity is 0 the dialog dismisses; otherwise
     * the count, name, image, title and button texts are updated, with consumables getting their
     * own pair of texts.
     */
    public final void refreshDisplay() {
        // Update the amount of owned items.
        playerItem = HCApplication.getDataStore().getItem(playerItemId);
        if (playerItem != null && playerItem.quantity > 0) {
            ownAmountTextView.setText(String.format(Locale.US, ownAmountFormat, playerItem.quantity));

            // Update the item graphic and name.
            item = HCBaseApplication.getDatabase().getItem(playerItem.itemId);
            if (item != null) {
                nameTextView.setText(item.displayName);
                itemImage.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));

                if (ItemUtils.isPlayerConsumable(item)) {
                    titleTextView.setText(StringIds.string_678);
                    openButton.setText(StringIds.string_674);
                }
                else {
                    titleTextView.setText(StringIds.string_453);
                    openButton.setText(StringIds.string_450);
                }
            }
        }
        else {
            dismiss();
        }
    }

    @Override
    public void onOpenSucceeded() {
        dismiss();
    }

    public final void useItem() {

        // Each path below ends by hiding this indicator: useCallback, the cancel branch of the
        // confirm dialog, a failed deleteBuff, or UseResultCallback.
        LoadingIndicator.show(getActivity());

        // If the item is not a buff, use the normal consume items path.
        if (item.buffId == 0) {
            ServerCommands.consumeItemPlayers(playerItem.id, 1, useCallback);
        }
        // Buff items go through the buff path.
        else {
            final ActiveBuffBoost boost = ItemUtils.findMatchingItem(item);

            // Confirm with the user before replacing a matching buff that is already active
            if (boost != null && HCApplication.getDataStore().sharedGameProperty.disallowBuffStacking) {
                final ConfirmDialogFragment confirmDialog = ItemUtils.createBoostDialog((MapViewActivity) getActivity());

                confirmDialog.addDismissListener(new HCDialogFragment.OnDismissListener() {

                    @Override
                    public void onDismissed(HCDialogFragment dialog) {
                        if (confirmDialog.isConfirmed()) {
                            deactivateBuff(boost, playerItem);
                        }
                        else {
                            LoadingIndicator.hide();
                        }
                    }

                });

            }
            else {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                ServerCommands.grantBuff(playerItem.id, new UseResultCallback(getActivity(), item.displayName));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ownAmountFormat = getString(StringIds.string_726);

        View view = inflater.inflate(LayoutIds.open_now_dialog, container, false);

        titleTextView = view.findViewById(ViewIds2.title_textview);
        nameTextView = view.findViewById(ViewIds2.name_textview);
        ownAmountTextView = view.findViewById(ViewIds2.own_amount_textview);
        itemImage = view.findViewById(ViewIds2.image_asyncimageview);

        // Set the open button on click listener.
        openButton = view.findViewById(ViewIds2.open_button);
        openButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Openable, resource and portal items are checked first, so a consumable that also
                // matches one of these never reaches useItem.
                if (ItemUtils.isOpenable(item) || ItemUtils.isResource(item) || ItemUtils.isDungeonPortal(item)) {
                    InventoryDialogHelper.useItem(getActivity(), playerItemId, ItemOpenDialogFragment.this);
                }
                else if (ItemUtils.isPlayerConsumable(item)) {
                    useItem();
                }
                else {
                    dismiss();
                }
            }
        }));

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The PlayerItem is stored in the arguments under its class's simple name.
            PlayerItem playerItem = (PlayerItem) arguments.getSerializable(PlayerItem.class.getSimpleName());
            if (playerItem != null) {
                playerItemId = playerItem.itemId;
                refreshDisplay();
            }
            buyCount = arguments.getInt(BUY_COUNT, 0);
            buyCost = arguments.getInt(BUY_COST, 0);
            floatingTextConfigs = (List) arguments.getSerializable(PURCHASE_COST_FLOATING_TEXT_CONFIGS);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Ready-made popup configs take priority; otherwise popups are built from the purchase
        // count.
        if(floatingTextConfigs != null) {
            RewardPopups.showRewardsFromDialog(this, floatingTextConfigs);
        }
        else if (buyCount > 0) {
            List<RewardPopups.ResourceAmount> configs = new ArrayList<>();
            // The cast to long applies to -buyCount before multiplying, so the gold product is
            // computed in long; buyCount 3 and buyCost 50 show -150 gold.
            configs.add(new RewardPopups.ResourceAmount(DrawableResources.icon_gold, (long) -buyCount * buyCost));
            // Power and money costs need the item, which refreshDisplay loads in onCreateView;
            // without it only the gold popup is shown.
            if(item != null) {
                configs.add(new RewardPopups.ResourceAmount(ResourceHelper.getPowerIconId(), (int) (-buyCount * item.foodCost)));
                configs.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), (int) (-buyCount * item.moneyCost)));
            }
            RewardPopups.showRewardsFromDialog(this, configs);
        }
    }

    /**
     * Result callback for buff grants: after the base handling it hides the indicator and
     * dismisses the dialog whatever the response.
     */
    public class UseResultCallback extends EnhanceCommanderCallback {

        public UseResultCallback(Context context, String requestedText) {
            super(context, requestedText);
        }

        @Override
        public void onResponse(Object genericResponse) {
            handleResponse((CommandResponse) genericResponse);
        }

        @Override
        public void handleResponse(CommandResponse response) {
            super.handleResponse(response);
            LoadingIndicator.hide();
            ItemOpenDialogFragment.this.dismiss();
        }
    }
}
