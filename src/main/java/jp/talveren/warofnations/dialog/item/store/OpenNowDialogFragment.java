/*
 * Shows one owned item with a button to open or consume it. onCreateView keeps only the itemId
 * from the PlayerItem argument, and refreshItem reloads the current PlayerItem and Item row,
 * dismissing the dialog when no units remain. onClick branches on item kind. Crates open another
 * dialog and close this one, resource packs and consumables send a command whose listener hides
 * the wait dialog and refreshes, and anything else just closes. When a positive buyCount argument
 * is given, onViewCreated shows the purchase's costs as floating negative amounts.
 */
package jp.talveren.warofnations.dialog.item.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.crate.CommanderCrateDialogFragment;
import jp.talveren.warofnations.dialog.item.crate.open.ItemCrateOpenDialogFragment;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;
import jp.talveren.warofnations.util.ItemHelper;

public class OpenNowDialogFragment extends HCDialogFragment implements View.OnClickListener {

    /**
     * Set only by refreshItem; sendOpenResourcePack does nothing while it is null.
     */
    private PlayerItem playerItem;
    private Item item;

    private TextView titleText;
    private TextView nameText;
    private TextView quantityText;
    private HCAsyncImageView itemImage;
    private TextView actionButton;

    /**
     * The only value kept from the argument PlayerItem, so each refresh reads the current quantity
     * from the game model.
     */
    private int itemId;
    private String quantityFormat;

    /**
     * Read from arguments with default 0, and used only for the floating cost display.
     */
    private int buyCount;
    private int buyCost;

    @Override
    public void onClick(View v) {
        // The checks run in this order, so an item matching several helpers takes the first
        // matching branch.
        if (ItemHelper.isItemCrate(item)) {
            HCDialogFragment.showDialog(getFragmentManager(), ItemCrateOpenDialogFragment.createDialogForItem(item));
            dismiss();
        } else if (ItemHelper.isCommanderCrate(item)) {
            HCDialogFragment.showDialog(getFragmentManager(), CommanderCrateDialogFragment.createDialogForItem(item));
            dismiss();
        } else if (ItemHelper.isResource(item)) {
            // The dialog stays open here; the command listener refreshes it, closing it if the
            // last unit was used.
            sendOpenResourcePack();

        } else if (ItemHelper.isPlayerConsumable(item)) {
            consumeItem();
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be loaded before refreshItem runs, because refreshItem formats the quantity with
        // it.
        quantityFormat = getString(R.string.items_store_footer_inventory_qty);

        View view = inflater.inflate(R.layout.fragment_items_inventory_detail, container, false);

        titleText = (TextView) view.findViewById(R.id.frag_ops_store_header_text_title);
        nameText = (TextView) view.findViewById(R.id.frag_items_inventory_detail_text_item_name);
        quantityText = (TextView) view.findViewById(R.id.frag_items_inventory_detail_text_item_qty);
        itemImage = (HCAsyncImageView) view.findViewById(R.id.frag_items_inventory_detail_image_item);
        actionButton = (TextView) view.findViewById(R.id.frag_items_inventory_detail_button_open);
        actionButton.setOnClickListener(new FilteredOnClickListener(this));

        Bundle args = getArguments();
        if (args != null) {
            // This local shadows the field; only its itemId is used, and refreshItem sets the
            // field from the game model. The argument key is the class's simple name.
            PlayerItem playerItem = (PlayerItem) args.getSerializable(PlayerItem.class.getSimpleName());
            if (playerItem != null) {
                this.itemId = playerItem.itemId;
                // Runs before the view is returned, so the text and image fields above must
                // already be bound.
                refreshItem();
            }
            buyCount = args.getInt("buyCount", 0);
            buyCost = args.getInt("buyCost", 0);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (buyCount > 0) {
            // Show floating resources
            List<FloatingViewConfig> floatingViews = new ArrayList<FloatingViewConfig>();
            // Relies on item having been loaded by refreshItem during onCreateView; e.g. buyCount
            // 2 and buyCost 50 show −100 beside the marketplace icon.
            floatingViews.add(new FloatingViewConfig(R.drawable.ic_marketplace, -buyCount * buyCost));//gem cost
            // Food and money costs are likewise multiplied by buyCount, negated and cast to int.
            floatingViews.add(new FloatingViewConfig(LocalResourceType.getPowerIcon(), (int) (-buyCount * item.foodCost )));
            floatingViews.add(new FloatingViewConfig(LocalResourceType.getMoneyIcon(), (int) (-buyCount * item.moneyCost )));
            HCFloatingViewHelper.showFloatingRessource(this, floatingViews);
        }
    }

    private void sendOpenResourcePack() {
        if (playerItem != null) {
            WaitDialog.show(getActivity());
            CommandUtil.sendOpenResourcePackCommand(this.playerItem.id, commandListener);
        }
    }

    final void refreshItem() {
        // Reloaded each time so that a refresh after a command shows the quantity the game model
        // now holds.
        playerItem = HCApplication.gameModel().getItem(this.itemId);
        // A missing item or a quantity of zero or below closes the dialog, e.g. after consuming
        // the last unit.
        if (playerItem == null || playerItem.quantity <= 0) {
            this.dismiss();
        } else {
            // Locale.US fixes the number formatting regardless of the device locale.
            quantityText.setText(String.format(Locale.US, quantityFormat, playerItem.quantity));
            item = HCApplication.database().getItem(playerItem.itemId);

            // Without a database row, the name, image and labels keep their layout defaults.
            if (item != null) {
                nameText.setText(item.displayName);

                itemImage.loadPath(AssetUtils.getItemImagePath(item.baseCacheKey));
                if (ItemHelper.isPlayerConsumable(item)) {
                    titleText.setText(R.string.item_actions_consume_label);
                    actionButton.setText(R.string.item_actions_consume_title);
                } else {
                    titleText.setText(R.string.item_actions_open_label);
                    actionButton.setText(R.string.item_actions_open_button_text);
                }
            }
        }
    }

    private void consumeItem() {
        WaitDialog.show(getActivity());
        // A nonzero buffId sends the whole PlayerItem as a grant-buff command; otherwise a consume
        // command is sent with the PlayerItem's id.
        if (item.buffId != 0) {
            CommandUtil.sendGrantBuffCommand(playerItem, commandListener);
        } else {
            CommandUtil.sendConsumeItemCommand(this.playerItem.id, commandListener);
        }
    }

    /**
     * Shared by the resource-pack, buff and consume commands.
     */
    private final CommandCompleteListener<CommandResponse> commandListener = new CommandCompleteListener<CommandResponse>() {
        @Override
        public void onCommandComplete(CommandResponse response) {
            WaitDialog.dismiss();
            // The item is refreshed only when checkCommandResponse returns true; the wait dialog
            // is hidden in either case.
            if (CommandUtil.checkCommandResponse(response, getFragmentManager()))
                refreshItem();
        }
    };
}
