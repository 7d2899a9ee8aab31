/*
 * Builds the cells of the event rewards list. For each reward row of a leaderboard it loads the
 * row's loot group and adds one cell per loot, labelled with a from-to rank range. The query step
 * builds the whole list, then the result step hands it to the adapter and refreshes the list.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventAdapter;

class RewardsCellLoader
        extends DatabaseTaskWithResult {
    final WorldDominationRewardsFragment fragment;

    final EventLeaderboard leaderboard;

    final LeaderboardEventAdapter adapter;

    RewardsCellLoader(WorldDominationRewardsFragment fragment, DatabaseAgent agent, EventLeaderboard leaderboard, LeaderboardEventAdapter adapter) {
        agent.super();
        this.fragment = fragment;
        this.leaderboard = leaderboard;
        this.adapter = adapter;
    }

    protected Object doInBackground(DatabaseAdapter adapter) {
        return buildCellList(adapter);
    }

    protected void onPostExecute(Object result) {
        showCellList((List<LeaderboardEventAdapter.LeaderboardCellData>) result);
    }

    protected List<LeaderboardEventAdapter.LeaderboardCellData> buildCellList(DatabaseAdapter dbAdapter) {
        List<EventLeaderboardReward> rewardRows = HCApplication.database().getEventLeaderboardRewards(dbAdapter, this.leaderboard.mId);
        List<LeaderboardEventAdapter.LeaderboardCellData> cellList = new ArrayList<>();
        // fromRank holds the previous row's maximum until it is rewritten below, and previousRank
        // holds the previous row's first rank; -1 marks that no row has been read yet.
        int fromRank = -1;
        int previousRank = -1;
        for (EventLeaderboardReward rewardRow : rewardRows) {
            List<Loot> loots = HCApplication.database().getLootsByLootGroupId(dbAdapter, rewardRow.mLootGroupId);
            int toRank = rewardRow.mMaxRanking;
            // Derive the first rank of each reward tier from the previous tier's maximum rank
            int fallbackRank = previousRank == -1 ? toRank : previousRank;
            if (fromRank == -1) {
                fromRank = toRank;
            }
            // Rows are taken in the order the database returns them. Example with maxima 1, 3, 10:
            // the first row gives 1-1 through the else branch with fallback 1, then 2-3, then
            // 4-10. A maximum one above the previous gives a single-rank tier, 4 after 3 gives
            // 4-4; a repeated maximum reuses the previous range, 3 after 2-3 gives 2-3 again.
            if (toRank > fromRank + 1) {
                fromRank++;
            } else if (toRank > fromRank) {
                fromRank = toRank;
            } else {
                fromRank = fallbackRank;
            }
            // A row whose loot group is empty adds no cell but still moves the ranks on.
            for (Loot loot : loots) {
                LeaderboardEventAdapter.LeaderboardCellData cellData = this.adapter.new LeaderboardCellData();
                cellData.fromRank = fromRank;
                cellData.toRank = toRank;
                cellData.loot = loot;
                cellList.add(cellData);
            }
            previousRank = fromRank;
            fromRank = toRank;
        }
        return cellList;
    }

    protected void showCellList(List<LeaderboardEventAdapter.LeaderboardCellData> cellList) {
        super.onPostExecute(cellList);
        this.adapter.setData(cellList);
        this.adapter.notifyDataSetChanged();
    }
}
