/*
 * Finds the largest maximum ranking among the reward rows of the result dialog's
 * eventLeaderboardId and writes it into the dialog's reward rank text. The query step scans the
 * rows, and the result step formats the number if the fragment still has an activity.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;

class MaxRankingLoader
        extends DatabaseTaskWithResult {
    final WorldDominationWarResultDialogFragment fragment;

    MaxRankingLoader(WorldDominationWarResultDialogFragment fragment, DatabaseAgent agent) {
        // DatabaseTaskWithResult is an inner class of DatabaseAgent, so the agent qualifies the
        // superclass constructor call.
        agent.super();
        this.fragment = fragment;
    }

    protected Object doInBackground(DatabaseAdapter adapter) {
        return queryMaxRanking(adapter);
    }

    protected void onPostExecute(Object maxRanking) {
        showMaxRanking((Integer) maxRanking);
    }

    protected Integer queryMaxRanking(DatabaseAdapter dbAdapter) {
        // Starts at 0, so with no reward rows the text shows 0.
        int maxRanking = 0;
        List<EventLeaderboardReward> rewards = HCApplication.database().getEventLeaderboardRewards(dbAdapter, this.fragment.eventLeaderboardId);
        for (EventLeaderboardReward reward : rewards) {
            maxRanking = Math.max(maxRanking, reward.mMaxRanking);
        }
        return maxRanking;
    }

    protected void showMaxRanking(Integer maxRanking) {
        super.onPostExecute(maxRanking);
        FragmentActivity activity = this.fragment.getActivity();
        // Skips the update when the fragment no longer has an activity, as after it is detached.
        if (activity != null && maxRanking != null) {
            this.fragment.rewardRankText.setText(activity.getString(2131362699, maxRanking));
        }
    }
}
