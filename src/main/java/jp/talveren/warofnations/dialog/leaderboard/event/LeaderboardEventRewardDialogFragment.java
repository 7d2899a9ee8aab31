/*
 * Shows the rewards a player earns in a leaderboard event, given the event and the player's rank
 * in the fragment arguments. After inflating the layout chosen by isWdEvent(), it binds the title
 * and the winner description, then runs a database task. The task's doInBackground step picks the
 * reward tier for the rank and loads that tier's loots, and its onPostExecute step hands them to a
 * LeaderboardEventRewardAdapter shown in a HorizontalListView. Nothing is queried when the
 * arguments or the event are missing.
 */
package jp.talveren.warofnations.dialog.leaderboard.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class LeaderboardEventRewardDialogFragment extends HCDialogFragment {
    /**
     * Argument key for the player's rank; when it is absent, rank 0 is used.
     */
    public static final String PLAYER_RANK = "playerRank";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();
        int layout = leaderboardEventManager.isWdEvent() ? R.layout.dialog_rewards_wd_container : R.layout.dialog_rewards_container;
        View rootView = inflater.inflate(layout, container, false);
        TextView eventNameText = rootView.findViewById(R.id.title);
        TextView beatsThresholdText = rootView.findViewById(2131296315);
        HorizontalListView rewardsListView = rootView.findViewById(R.id.gridview);

        // The adapter is attached before its data arrives, so the list starts empty and fills once
        // the query completes.
        LeaderboardEventRewardAdapter rewardsAdapter = new LeaderboardEventRewardAdapter(getActivity());
        rewardsListView.setAdapter(rewardsAdapter);

        View closeButton = rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            EventLeaderboard eventLeaderboard = ((EventLeaderboard) args.getSerializable(EventLeaderboard.class.getSimpleName()));
            int playerRank = args.getInt(PLAYER_RANK, 0);

            if (eventLeaderboard != null) {
                eventNameText.setText(eventLeaderboard.mTitle);
                beatsThresholdText.setText(eventLeaderboard.mWinnerDescription);

                // The query is kept in doInBackground, and all view changes are made from
                // onPostExecute.
                HCApplication.databaseAgent.new DatabaseTaskWithResult<List<Loot>>() {

                    @Override
                    protected List<Loot> doInBackground(DatabaseAdapter database) {
                        return queryRewardLoots(database);
                    }

                    @Override
                    protected void onPostExecute(List<Loot> result) {
                        showRewardLoots(result);
                    }

                    // Picks the first tier, in the order the database returns them, whose
                    // mMaxRanking is at least the player's rank; for example, caps 1, 3 and 10
                    // with rank 5 select the cap-10 tier. A rank above every cap yields null
                    // instead of a loot list.
                    protected List<Loot> queryRewardLoots(DatabaseAdapter database) {
                        EventLeaderboardReward reward = null;
                        for (EventLeaderboardReward loopReward : HCApplication.database().getEventLeaderboardRewards(database, eventLeaderboard.mId)) {
                            if (playerRank <= loopReward.mMaxRanking) {
                                reward = loopReward;
                                break;
                            }
                        }
                        if (reward != null) {
                            return HCApplication.database().getLootsByLootGroupId(database, reward.mLootGroupId);
                        } else {
                            return null;
                        }
                    }

                    // A null result is passed to the adapter as it is.
                    protected void showRewardLoots(List<Loot> rewardLoots) {
                        super.onPostExecute(rewardLoots);
                        rewardsAdapter.setData(rewardLoots);

                        // With two or more loots the list view is widened to MATCH_PARENT so the
                        // tiles can spread across the dialog; a single loot keeps the width from
                        // the layout.
                        if (rewardLoots != null && rewardLoots.size() > 1) {
                            ViewGroup.LayoutParams listViewParams = rewardsListView.getLayoutParams();
                            listViewParams.width = AbsListView.LayoutParams.MATCH_PARENT;
                            rewardsListView.setLayoutParams(listViewParams);
                        }
                        // Called after both the data and the width are set, so the list redraws
                        // with the new loots.
                        rewardsAdapter.notifyDataSetChanged();
                    }
                }.execute();
            }
        }

        return rootView;
    }
}
