/*
 * Shows a time-limited item offer with its title, image, gold price and countdown, and lets the
 * player buy one. onCreateView reads the Item from the arguments and fills the views. For a
 * commander crate or an item crate it also starts a task that loads the crate's loot into a
 * horizontal list. Pressing buy sends a purchase command, and the reply arrives through
 * onCommandComplete or onCommandError, which close the wait dialog and this dialog.
 */
package jp.talveren.warofnations.dialog.item.limited;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.commander.crate.Info.CommanderCrateInfoAdapter;
import jp.talveren.warofnations.dialog.item.crate.info.ItemCrateInfoAdapter;
import jp.talveren.warofnations.dialog.item.store.OpenNowDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.ItemHelper;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONObject;

public class ItemLimitedDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    /**
     * Set only in onCreateView from the arguments; the loot tasks and onClick read it, and it
     * stays null when no Item was passed.
     */
    Item item;
    private View buyButton;

    /**
     * The buy sound plays even when item is null and no command is sent.
     */
    @Override
    public void onClick(View v) {
        // play buy sound
        HCApplication.sounds().play(Sound.BUY_ITEM);
        if (item != null) {
            // Buys a quantity of 1, using the item id as a string. Because this fragment is passed
            // as the listener, the reply comes back to onCommandComplete or onCommandError.
            CommandUtil.sendPurchaseItemCommand(String.valueOf(item.mId), 1, this, "ItemLimitedDialogFragment");
            // The wait dialog stays up until one of the command callbacks dismisses it.
            WaitDialog.show(getActivity());
        }
    }

    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        WaitDialog.dismiss();

        // Extracted before the response is checked, so it can be null for a failed or empty reply.
        JSONObject playerItemJson = JSONParsingUtil.getJSONObject(commandResponse.returnValue, "player_item");
        // The player's items are updated and the follow-up dialog is shown only when this check
        // passes and the reply holds a player_item object.
        if (CommandUtil.checkCommandResponse(commandResponse, getFragmentManager())) {
            if (playerItemJson != null) {
                // refresh the player items
                PlayerItem playerItem = new PlayerItem(playerItemJson);
                HCApplication.gameModel().updateItem(playerItem);

                // This local shadows the field and is looked up by the purchased player item's id,
                // not by the dialog's own item.
                Item item = HCApplication.database().getItem(playerItem.mItemId);
                // Crates, resources and player consumables offer to be opened right away. The
                // PlayerItem is passed under its simple class name as the key.
                if (ItemHelper.isCrate(item) || ItemHelper.isResource(item) || ItemHelper.isPlayerConsumable(item)) {
                    Bundle args = new Bundle();
                    args.putSerializable(PlayerItem.class.getSimpleName(), playerItem);

                    OpenNowDialogFragment dialog = new OpenNowDialogFragment();
                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, args);
                }
            }
        }
        // Closes this dialog on every reply, whether or not the purchase succeeded.
        dismiss();
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean showErrorDialog, String errorMessage) {
        WaitDialog.dismiss();

        CommandUtil.onCommandError(getActivity(), showErrorDialog, errorMessage);
        // The error is reported through the activity before this dialog closes.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_limited_dialog_fragment, container, false);

        TextView limitedUiTitleText = (TextView) v.findViewById(R.id.limited_ui_title);
        TextView limitedUiSubtitle = (TextView) v.findViewById(R.id.limited_ui_subtitle);
        HCTimerTextView uiEndTime = (HCTimerTextView) v.findViewById(R.id.ui_end_time);
        HCAsyncImageView limitedUiImage = (HCAsyncImageView) v.findViewById(R.id.limited_ui_image);
        buyButton = v.findViewById(R.id.buy_btn);
        // The button is wrapped in FilteredOnClickListener rather than using this directly as its
        // click listener.
        buyButton.setOnClickListener(new FilteredOnClickListener(this));
        TextView buyText = (TextView) buyButton.findViewById(R.id.gold_count);
        TextView infoListTabTitle = (TextView) v.findViewById(R.id.info_list_tab_title);
        HorizontalListView infoList = (HorizontalListView) v.findViewById(R.id.info_list);

        // With no arguments, no Item, or the database not yet loaded, the layout is returned with
        // its views left unfilled and item may stay null.
        Bundle args = getArguments();
        if (args != null) {
            item = (Item) args.getSerializable(Item.class.getSimpleName());
            if (item != null && HCApplication.isDatabaseLoaded()) {
                limitedUiTitleText.setText(item.mLimitedUiTitle);
                limitedUiSubtitle.setText(item.mLimitedUiSubtitle);
                infoListTabTitle.setText(item.mLimitedUiTabText);

                String imagePath = AssetUtils.getItemImagePath(item.mBaseCacheKey);
                limitedUiImage.loadPath(imagePath);

                buyText.setText(String.valueOf(item.mGoldCost));
                uiEndTime.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
                // duration is given in hours
                uiEndTime.setEndTime(item.mStartDate.getTime() + item.mDuration * 3600000L);
                uiEndTime.start(1000);

                // Commander crates are checked first, so an item that passes both checks gets the
                // commander adapter. Any other item gets no loot list.
                if (ItemHelper.isCommanderCrate(item)) {
                    CommanderCrateInfoAdapter infoListAdapter = new CommanderCrateInfoAdapter(getActivity(), R.layout.commander_crate_info_row);
                    infoList.setAdapter(infoListAdapter);

                    // The adapter is attached to the list before the task fills it, so the rows
                    // appear when onLootsLoaded notifies it.
                    CommanderCrateLootTask task = new CommanderCrateLootTask(this, Objects.requireNonNull(HCApplication.databaseAgent), infoListAdapter);
                    task.execute();
                } else if (ItemHelper.isItemCrate(item)) {
                    ItemCrateInfoAdapter infoListAdapter = new ItemCrateInfoAdapter(getActivity(), R.layout.item_crate_info_row);
                    infoList.setAdapter(infoListAdapter);

                    if (HCApplication.databaseAgent != null) {
                        ItemCrateLootTask itemTask = new ItemCrateLootTask(this, Objects.requireNonNull(HCApplication.databaseAgent), infoListAdapter);
                        itemTask.execute();
                    }
                }
            }
        }

        return v;
    }
}
