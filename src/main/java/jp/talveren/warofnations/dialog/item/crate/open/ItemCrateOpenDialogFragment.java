/*
 * A dialog for one crate item the player may own, which opens one crate by server command and
 * shows what it awarded. onCreateView wires the views, registers for hard currency changes and
 * reads the item id from the arguments. If that row exists, it refreshes the count and buttons and
 * sends an open command at once when the player holds any crates. The reply reaches
 * onCommandComplete, which shows several awarded items in the horizontal list through
 * ItemCrateOpenAdapter, or one item in the single-item view through updateItemCell. When no crates
 * are left, the buy button opens ItemPurchaseDialogFragment and closes this dialog.
 */
package jp.talveren.warofnations.dialog.item.crate.open;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.data.json.result.NewPlayerItemsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.item.store.ItemPurchaseDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.ItemHelper;
import jp.talveren.warofnations.util.NumberUtil;

public class ItemCrateOpenDialogFragment extends HCDialogFragment implements View.OnClickListener, HardCurrencyChangeListener,
        FullCommandCompleteListener<CommandResponse> {

    /**
     * The argument key under which createDialogForItem stores the crate's item id.
     */
    public static final String ARGUMENT_ITEM_ID = "item_id";
    private static final String logTag = ItemCrateOpenDialogFragment.class.getSimpleName();
    /**
     * The holder for the single-item view; updateItemCell fills it when exactly one item is
     * awarded.
     */
    ItemCrateViewHolder viewHolder;
    private HorizontalListView listView;
    private PlayerItem playerItem;
    private ItemCrateOpenAdapter adapter;
    private View singleItemView;
    private View openButton;
    private View buyButton;
    private TextView quantityTextView;
    private TextView hardCurrencyTextView;
    private Item item;
    /**
     * When true, the buy button stays hidden even after every crate is used up.
     */
    private boolean disableBuy;

    /**
     * This variant keeps the buy button enabled.
     */
    public static ItemCrateOpenDialogFragment createDialogForItem(Item item) {
        return createDialogForItem(item, false);
    }

    public static ItemCrateOpenDialogFragment createDialogForItem(Item item, boolean disableBuy) {
        Bundle args = new Bundle();
        // Only the id is passed; onCreateView reads the item row back from the database.
        args.putInt(ItemCrateOpenDialogFragment.ARGUMENT_ITEM_ID, item.id);
        args.putBoolean("disableBuy", disableBuy);
        ItemCrateOpenDialogFragment dialog = new ItemCrateOpenDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Update common item details for any item in the crate including the NewPlayerItem awarded
     */
    public static void updateItemCell(PlayerItem item, ItemCrateViewHolder viewHolder) {
        // An unknown item id updates nothing. Resource descriptions depend on the holder's
        // mTownExpansion, and the quantity shows as, for example, "x3" for 3.
        Item itemRow = HCApplication.database().getItem(item.itemId);
        if (itemRow != null) {
            viewHolder.mNameTextView.setText(itemRow.displayName);
            if (itemRow.type.equals("resource"))
                ItemHelper.populateDescriptionTextView(itemRow, viewHolder.mDescriptionTextView, viewHolder.mTownExpansion);
            else
                viewHolder.mDescriptionTextView.setText(itemRow.description);
            viewHolder.mAsyncImageView.loadPath(AssetUtils.getItemImagePath(itemRow.baseCacheKey));
            viewHolder.mQuantityTextView.setText(String.format("x%1$d", item.quantity));
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity; clicks arrive through the FilteredOnClickListener set
        // in onCreateView.
        if (view == openButton)
            openCrate();
        else if (view == buyButton)
            showPurchaseDialog();
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // Dismissed first, so the wait dialog closes whichever branch follows.
        WaitDialog.dismiss();

        // If the check fails, the whole dialog is dismissed.
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            NewPlayerItemsResult result = new NewPlayerItemsResult(response.returnValue);
            // no new items awarded => nothing to display
            if (result.newPlayerItems == null || result.newPlayerItems.isEmpty()) {
                // With nothing awarded, the views and buttons are left as they were.
                return;
            }
            // The host activity must be a MapViewActivity, or this cast throws.
            MapViewActivity activity = (MapViewActivity) getActivity();
            final List<PlayerItem> items = result.newPlayerItems;

            // several items go to the list, a single item to the single item view
            if (items.size() > 1) {
                // For example, 3 awarded items go to the list, while 1 item uses the single-item
                // view instead.
                listView.setVisibility(View.VISIBLE);
                singleItemView.setVisibility(View.GONE);

                adapter.setList(items);
                adapter.notifyDataSetChanged();

                // Counts and buttons are refreshed on the UI thread only when the fragment still
                // has an activity.
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                        }
                    });
            } else {
                listView.setVisibility(View.GONE);
                singleItemView.setVisibility(View.VISIBLE);

                // only the first new player item is displayed, using the single viewHolder
                final PlayerItem item = items.get(0);
                // Re-reads the owned crate count before the refresh is posted.
                loadPlayerItem();

                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The item is captured as final so the posted Runnable can read it.
                            updateItemCell(item, viewHolder);
                            updateViews();
                        }
                    });
            }
        } else {
            // A response that fails the check closes the dialog without showing anything.
            dismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String message) {
        WaitDialog.dismiss();
        // Any error is reported and then closes the dialog.
        CommandUtil.onCommandError(getActivity(), displayToUser, message);

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_crate_open_dialog, container, false);

        FilteredOnClickListener onClickListener = new FilteredOnClickListener(this);
        openButton = view.findViewById(R.id.openButton);
        openButton.setOnClickListener(onClickListener);

        buyButton = view.findViewById(R.id.buyButton);
        buyButton.setOnClickListener(onClickListener);

        hardCurrencyTextView = (TextView) view.findViewById(R.id.hardCurrencyText);
        quantityTextView = (TextView) view.findViewById(R.id.quantity);

        viewHolder = new ItemCrateViewHolder();
        viewHolder.mNameTextView = (TextView) view.findViewById(R.id.bootyBarItemDetailTitle);
        viewHolder.mDescriptionTextView = (TextView) view.findViewById(R.id.bootyBarItemDetailDescription);
        viewHolder.mAsyncImageView = (HCAsyncImageView) view.findViewById(R.id.bootyBarImage);
        viewHolder.mQuantityTextView = (TextView) view.findViewById(R.id.bootyBarQuantity);
        // Computed once per created view and handed to the adapter below, so list tiles and the
        // single view use the same expansion.
        viewHolder.mTownExpansion = PlayerTownHelper.getMaxPotentialTownExpansion();

        singleItemView = view.findViewById(R.id.single_item_view);

        listView = (HorizontalListView) view.findViewById(R.id.listView);

        // Paired with the removal in onDestroyView, so the listener lives only as long as this
        // view.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);

        TextView costTextView = (TextView) buyButton.findViewById(R.id.goldCost);
        TextView itemTypeTextView = (TextView) buyButton.findViewById(R.id.itemType);
        itemTypeTextView.setText(getResources().getString(R.string.purchaseItemsDialog_item_title));

        Bundle arguments = getArguments();
        // -1 is used when the argument is missing. Without a matching row, loading, the button
        // refresh and the automatic open are all skipped, and later calls to loadPlayerItem would
        // need item to be non-null.
        int argItemId = arguments.getInt(ARGUMENT_ITEM_ID, -1);
        disableBuy = arguments.getBoolean("disableBuy", false);
        item = HCApplication.database().getItem(argItemId);
        if (item != null) {
            costTextView.setText(String.valueOf(item.goldCost));

            loadPlayerItem();
            updateViews();
            // One crate is opened as soon as the dialog appears, if the player holds any.
            openCrate();
        }

        // The adapter is set up after that first open command has been sent.
        adapter = new ItemCrateOpenAdapter(getActivity());
        adapter.setTownExpansion(viewHolder.mTownExpansion);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onHardCurrencyChanged(int newHardCurrency) {
        // Called by the game model whenever hard currency changes; it shows the new amount in long
        // format.
        hardCurrencyTextView.setText(NumberUtil.getLongFormatedText(newHardCurrency));
    }

    private void showPurchaseDialog() {
        Bundle args = new Bundle();
        int hardCurrency = HCApplication.gameModel().userInfo.hardCurrency;

        long cost;
        // A sale price, when one exists, replaces the item's base gold cost.
        ItemSale itemSale = HCApplication.database().getItemSale(item.id);
        if (itemSale != null) {
            cost = itemSale.saleGoldCost;
        } else {
            cost = item.goldCost;
        }
        // Integer division: for example, 250 hard currency at a cost of 100 gives a max of 2.
        int max = (int) (hardCurrency / cost);

        args.putInt("itemID", item.id);
        args.putInt("max", max);
        args.putString("name", item.displayName);
        args.putInt("goldCost", (int) cost);
        args.putString("baseCacheKey", item.baseCacheKey);

        showDialogWithArgs(getFragmentManager(), new ItemPurchaseDialogFragment(), args);
        // This dialog closes as soon as the purchase dialog has been shown.
        dismiss();
    }

    private int getPlayerItemQuantity() {
        // Yields 0 when the player holds none of this item.
        return playerItem != null ? playerItem.quantity : 0;
    }

    private boolean hasOpenableItems() {
        return playerItem != null && playerItem.quantity > 0;
    }

    private void openCrate() {
        // The sound plays on every call, even when no command is sent.
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
        if (hasOpenableItems()) {
            // Opens exactly one crate per command; the wait dialog stays up until
            // onCommandComplete or onCommandError dismisses it.
            CommandUtil.sendOpenItemCrateCommand(playerItem.id, 1, this);
            WaitDialog.show(getActivity());
        }
    }

    final void updateViews() {
        // Re-reads the holdings first, so the count and the buttons reflect the latest state of
        // the game model.
        loadPlayerItem();

        quantityTextView.setText(String.format(getResources().getString(R.string.itemDetail_quantity), getPlayerItemQuantity()));

        // While the player holds crates, only the open button shows. Otherwise the buy button
        // shows unless buying is disabled or ItemHelper says no more can be bought, in which case
        // both buttons are hidden.
        if (hasOpenableItems()) {
            openButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);
        } else {
            openButton.setVisibility(View.GONE);
            buyButton.setVisibility((disableBuy || !ItemHelper.canBuyMore(item)) ? View.GONE : View.VISIBLE);
        }
    }

    private void loadPlayerItem() {
        // Needs item to be non-null; playerItem is null when the player owns none of this item.
        playerItem = HCApplication.gameModel().getItem(item.id);
    }

    /**
     * One holder shape serves both the dialog's single-item view and each tile of the list
     * adapter.
     */
    public static class ItemCrateViewHolder {
        public TextView mNameTextView;
        public TextView mDescriptionTextView;
        public HCAsyncImageView mAsyncImageView;
        public TextView mQuantityTextView;
        /**
         * The town expansion used to build descriptions for resource items.
         */
        public TownExpansion mTownExpansion;
    }
}
