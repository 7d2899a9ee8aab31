/*
 * Shows the reward for a won round. onCreateView reads a TosReward from the arguments, fills a
 * horizontal list through TOSRoundWinRewardItemAdapter via bindReward, and dismisses itself when
 * no reward was passed. The leaderboard button opens TosLeagueDialog for the "tower" event, and
 * tapping a reward item opens crate details when that item is openable.
 */
package jp.talveren.warofnations.dialog.tos;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.TosReward;
import jp.talveren.warofnations.data.json.TosRewardItem;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.DebouncedClickListener;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class TosRewardDialog extends HCDialogFragment implements View.OnClickListener,
                                                                           TOSRoundWinRewardItemAdapter.ITosRewardItemClickListner {

    public TextView                     descriptionView;
    public ImageView                    confettiView;
    public AnimationDrawable            confettiAnimation;
    public TOSRoundWinRewardItemAdapter rewardAdapter;
    public TosReward                    reward;
    public ImageView                    leaderboardButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View dialog = null;
        // look for a reward passed in the arguments
        Bundle extras = getArguments();
        if (extras != null) {
            // The reward is stored under the TosReward class name as its key; without it, or with
            // no arguments at all, dialog stays null.
            reward = (TosReward) extras.getSerializable(TosReward.class.getName());

            if (reward != null) {
                dialog = inflater.inflate(LayoutIds.tos_reward_dialog, container, false);

                confettiView = dialog.findViewById(ViewIds2.confetti_anim_imageview);
                descriptionView = dialog.findViewById(ViewIds2.description_textview);
                // The round is concatenated into a string so the format receives it as text.
                descriptionView.setText(getString(StringIds.tos_reward_popup_desc, "" + reward.round));
                leaderboardButton = dialog.findViewById(ViewIds2.go_leaderboard_btn);
                leaderboardButton.setOnClickListener(new DebouncedClickListener(this));

                HorizontalListView rewardItemsList = dialog.findViewById(ViewIds2.reward_horizontallistview);
                rewardAdapter = new TOSRoundWinRewardItemAdapter(getActivity(),this,true);
                rewardItemsList.setAdapter(rewardAdapter);

                // bindReward uses rewardAdapter, so it must run after the adapter is created
                // above.
                bindReward(reward);
            }
        }
        // With no reward the dialog is dismissed and null is returned, so no view is shown.
        if (dialog == null) {
            // couldn't find a reward, do nothing except dismiss the dialog
            dismiss();
        }

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // The sound plays for any click, before the clicked view is checked.
        HCApplication.getSoundManager().play(GameSound.pickUpItem);
        if(view == leaderboardButton){
            Bundle args = new Bundle();
            // The leaderboard opens only when the chat model holds a "tower" event, which is
            // handed on under the LocalEvent class name; if the event is missing nothing opens.
            LocalEvent tosLeaderboardEvent = HCApplication.getGameState().chatModel.getEvent("tower");
            if(tosLeaderboardEvent != null){
                args.putSerializable(LocalEvent.class.getName(), tosLeaderboardEvent);
                HCDialogFragment.showDialogWithArgs(getFragmentManager(), new TosLeagueDialog(), args);
            }
        }
        
    }

    /**
     * Replaces the adapter's items with the reward's items and redraws the list; rewardAdapter
     * must already exist.
     */
    public final void bindReward(TosReward reward) {
        rewardAdapter.setData(reward.items);
        rewardAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (confettiAnimation != null) {
            confettiAnimation.stop();
        }
    }

    /**
     * Show details for the item when clicked
     */
    @Override
    public void onRewardItemClick(TosRewardItem tosItem) {
        Item item = HCBaseApplication.getDatabase().getItem(tosItem.itemId);
        // Items missing from the database or not openable produce no dialog.
        if (item != null && ItemUtils.isOpenable(item)) {
            CrateInfoDialogFragment.showCrateInfo(getActivity()
                                                          .getSupportFragmentManager(),
                                                  item);
        }
    }

}
