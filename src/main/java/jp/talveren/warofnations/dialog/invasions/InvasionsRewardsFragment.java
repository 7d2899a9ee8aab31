/*
 * Lists the reward loot for each rank band of the current event leaderboard in a horizontal strip.
 * The view is returned at once with an empty adapter. When an event leaderboard exists, a database
 * task reads the event's reward tiers and each tier's loot. It turns every loot item into a cell
 * labelled with its rank range, then hands the cells to the adapter. With no event leaderboard the
 * strip stays empty.
 */
package jp.talveren.warofnations.dialog.invasions;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventAdapter;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;

public class InvasionsRewardsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_invasion_rewards, container, false);

        HorizontalListView listView = view.findViewById(R.id.loot_reward_list);
        final LeaderboardEventAdapter leaderboardAdapter = new LeaderboardEventAdapter(getActivity());
        listView.setAdapter(leaderboardAdapter);


        final EventLeaderboard eventLeaderboard = LeaderboardEventManager.getInstance().getEventLeaderboard();
        if (eventLeaderboard != null) {
            // requireNonNull throws if the application's database agent is not set.
            Objects.requireNonNull(HCApplication.databaseAgent).new DatabaseTaskWithResult<List<LeaderboardEventAdapter.LeaderboardCellData>>() {
                @Override
                protected List<LeaderboardEventAdapter.LeaderboardCellData> doInBackground(DatabaseAdapter adapter) {
                    return loadRewardCells(adapter);
                }

                @Override
                protected void onPostExecute(List<LeaderboardEventAdapter.LeaderboardCellData> result) {
                    showRewardCells(result);
                }


                protected List<LeaderboardEventAdapter.LeaderboardCellData> loadRewardCells(DatabaseAdapter adapter) {
                    List<EventLeaderboardReward> rewardSet = HCApplication.database().getEventLeaderboardRewards(adapter, eventLeaderboard.mId);
                    List<LeaderboardEventAdapter.LeaderboardCellData> rewards = new ArrayList<>();
                    // Both start at -1 to mark the first tier. After each tier, max holds the
                    // previous band's start and minRange holds the previous band's upper rank.
                    int minRange = -1;
                    int max = -1;
                    for (EventLeaderboardReward reward : rewardSet) {
                        List<Loot> loots = HCApplication.database().getLootsByLootGroupId(adapter, reward.mLootGroupId);
                        // Each band runs from just past the previous tier's upper rank up to this
                        // tier's own, and the first tier's band is just its own rank. Max ranks 1,
                        // 2, 3, 10, 50 give bands 1-1, 2-2, 3-3, 4-10 and 11-50; for 10, since 10
                        // > 3+1, minRange becomes 4. A tier whose max is not above the previous
                        // one takes the else branch and reuses the previous start, so 1, 10, 10
                        // give 1-1, 2-10, 2-10.
                        int rewardMax = reward.mMaxRanking;
                        max = (max == -1) ? rewardMax : max;
                        minRange = (minRange == -1) ? rewardMax : minRange;
                        if (rewardMax > minRange + 1) {
                            minRange++;
                        } else if (rewardMax > minRange) {
                            minRange = rewardMax;
                        } else {
                            minRange = max;
                        }
                        // Adds one cell per loot item, all sharing the tier's band; a tier with no
                        // loot adds no cell but still moves the band forward.
                        for (Loot loot : loots) {
                            LeaderboardEventAdapter.LeaderboardCellData reward2 = Objects.requireNonNull(leaderboardAdapter).new LeaderboardCellData();
                            reward2.fromRank = minRange;
                            reward2.toRank = rewardMax;
                            reward2.loot = loot;
                            rewards.add(reward2);
                        }
                        // Carries this band's start and end into the next iteration.
                        max = minRange;
                        minRange = rewardMax;
                    }
                    return rewards;
                }

                protected void showRewardCells(List<LeaderboardEventAdapter.LeaderboardCellData> rewardCells) {
                    // Replaces the adapter's data with the loaded cells and redraws the strip.
                    leaderboardAdapter.setData(rewardCells);
                    leaderboardAdapter.notifyDataSetChanged();
                }
            }.execute();
        }
        return view;
    }
}
