/*
 * Dialog for a commander crate item: it opens owned crates one at a time and shows the commanders
 * they yield, or offers to buy more. createDialogForItem stores only the item id. onCreateView
 * loads the item and the player's copy, sets the buttons and opens a crate right away when one is
 * owned. A successful open registers the one-shot listener and then updates the game model; that
 * listener shows the rewards and refreshes the buttons. Buying hands off to
 * ItemPurchaseDialogFragment and closes this dialog. item and playerItem are package-visible so
 * the listener can update them.
 */
package jp.talveren.warofnations.dialog.commander.crate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.PlayerCommanderModel$CommanderViewHolder;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.result.OpenCommanderCrateResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.item.store.ItemPurchaseDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class CommanderCrateDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    /**
     * Argument key for the crate item id. When the key is missing, the lookup uses -1.
     */
    public static final String ARGUMENT_ITEM_ID = "item_id";
    private static final String logTag = CommanderCrateDialogFragment.class.getSimpleName();
    Item item;
    PlayerItem playerItem;
    private View buyButton;
    private View noCommandersView;
    private View openCrateButton;
    private HorizontalListView listView;
    private CommanderCrateAdapter crateAdapter;
    /**
     * Holder for the single commander display in this dialog's own layout, exposed to the reward
     * task through getViewHolder.
     */
    private PlayerCommanderModel$CommanderViewHolder viewHolder;

    // Accessors used by the background reward task.
    public static CommanderCrateAdapter getCrateAdapter(CommanderCrateDialogFragment fragment) {
        return fragment.crateAdapter;
    }

    public static HorizontalListView getListView(CommanderCrateDialogFragment fragment) {
        return fragment.listView;
    }

    public static View getNoCommandersView(CommanderCrateDialogFragment fragment) {
        return fragment.noCommandersView;
    }

    public static PlayerCommanderModel$CommanderViewHolder getViewHolder(CommanderCrateDialogFragment fragment) {
        return fragment.viewHolder;
    }

    /**
     * Only the id is stored; onCreateView reloads the item from the database.
     */
    public static CommanderCrateDialogFragment createDialogForItem(Item item) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_ITEM_ID, item.id);

        CommanderCrateDialogFragment fragment = new CommanderCrateDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onClick(View button) {
        // Both buttons reach this method through the FilteredOnClickListener set in onCreateView.
        if (button == openCrateButton) {
            openCrate();
        } else if (button == buyButton) {
            buyCrate();
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            OpenCommanderCrateResult result = new OpenCommanderCrateResult(response.returnValue);
            // The listener is registered before updateModelWith runs, so it is already in place
            // for any commander update that call produces.
            PlayerCommanderModel.getInstance().addListener(new CommanderCrateDialogFragment$1(this, result));
            HCApplication.gameModel().updateModelWith(result);
            return;
        }
        // A response that fails the check closes the dialog.
        dismiss();
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String errorMessage) {
        // Unlike a failed response, an error only reports and leaves the dialog open.
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), displayToUser, errorMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commander_dialog_crate, container, false);
        FilteredOnClickListener filteredListener = new FilteredOnClickListener(this);
        openCrateButton = view.findViewById(R.id.open_crate);
        openCrateButton.setOnClickListener(filteredListener);
        buyButton = view.findViewById(R.id.purchase_button);
        buyButton.setOnClickListener(filteredListener);
        noCommandersView = view.findViewById(R.id.cmdr_pick_ctnt_none_available);

        // requireNonNull throws if the commander model instance does not exist yet.
        viewHolder = new PlayerCommanderModel$CommanderViewHolder(Objects.requireNonNull(PlayerCommanderModel.getInstance()));

        viewHolder.mNameTextView = view.findViewById(R.id.cmdr_name);
        viewHolder.mAsyncImageView = view.findViewById(R.id.cmdr_picture);
        viewHolder.mLevelTextView = view.findViewById(R.id.cmdr_level);
        viewHolder.mDamageTextView = view.findViewById(R.id.cmdr_damage);
        viewHolder.mHealthTextView = view.findViewById(R.id.cmdr_health);
        viewHolder.mLeadershipTextView = view.findViewById(R.id.cmdr_leadership);
        viewHolder.mTraitTextViews.add((TextView) view.findViewById(R.id.cmdr_trait_one));
        viewHolder.mTraitTextViews.add((TextView) view.findViewById(R.id.cmdr_trait_two));
        viewHolder.mTraitTextViews.add((TextView) view.findViewById(R.id.cmdr_trait_three));
        viewHolder.mRarityTextView = view.findViewById(R.id.cmdr_rarity);
        listView = view.findViewById(R.id.generic_horizontal_list);
        crateAdapter = new CommanderCrateAdapter(getActivity());
        listView.setAdapter(crateAdapter);
        // The cost label sits inside the buy button's own layout.
        TextView cost = buyButton.findViewById(R.id.cost);
        ((TextView) buyButton.findViewById(R.id.purchase_button_text)).setText(getResources().getString(R.string.common_buy));
        Bundle args = getArguments();
        if (args != null) {
            int itemId = args.getInt(ARGUMENT_ITEM_ID, -1);
            item = HCApplication.database().getItem(itemId);
        }
        // When the item is unknown, the buttons keep their layout defaults and no crate is opened.
        if (item != null) {
            cost.setText(String.valueOf(item.goldCost));
            playerItem = HCApplication.gameModel().getItem(item.id);
            updateButtons();
            // Showing the dialog immediately opens one crate if the player owns any.
            openCrate();
        }
        return view;
    }

    private void buyCrate() {
        // The price is the sale gold cost when a sale exists, otherwise the item's gold cost. The
        // purchase limit is gold divided by price: for example, 250 gold at 100 each gives a max
        // of 2.
        long hardCurrency = HCApplication.gameModel().userInfo.hardCurrency;
        long lastGoldCost = 0;
        ItemSale itemSale = HCApplication.database().getItemSale(item.id);
        if (itemSale != null) {
            lastGoldCost = itemSale.saleGoldCost;
        } else {
            lastGoldCost = item.goldCost;
        }
        Bundle args = new Bundle();
        args.putInt("itemID", item.id);
        args.putInt("max", (int) (((long) hardCurrency) / lastGoldCost));
        args.putString("name", item.displayName);
        args.putInt("goldCost", (int) lastGoldCost);
        args.putString("baseCacheKey", item.baseCacheKey);
        showDialogWithArgs(
                getFragmentManager(),
                new ItemPurchaseDialogFragment(),
                args
        );
        // This dialog closes once the purchase dialog is shown.
        dismiss();
    }

    /**
     * True only when the player's copy exists and its quantity is at least one.
     */
    private boolean hasCrates() {
        if (playerItem != null && playerItem.quantity > 0) {
            return true;
        }
        return false;
    }

    private void openCrate() {
        // The pick-up sound plays even when there is no crate to open.
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
        if (hasCrates()) {
            WaitDialog.show(getActivity());
            // Each command opens exactly one crate; the response arrives in onCommandComplete or
            // onCommandError.
            CommandUtil.sendOpenCommanderCrateCommand(playerItem.id, 1, this);
        }
    }

    /**
     * Shows the open button when crates are owned. Otherwise it shows the buy button only if the
     * item is in the store. It needs item to be non-null.
     */
    final void updateButtons() {
        if (hasCrates()) {
            openCrateButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);
            return;
        }
        openCrateButton.setVisibility(View.GONE);
        buyButton.setVisibility(item.inStore ? View.VISIBLE : View.GONE);
    }
}
