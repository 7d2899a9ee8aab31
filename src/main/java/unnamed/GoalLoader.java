/*
 * Looks up the database row for one active goal on the database agent, then shows its text and
 * sets it on the rewards adapter, refreshing the list.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;

public class GoalLoader extends DatabaseAgent.ResultTask<Goal> {
    public final TextView textView;
    public final GoalRewardsAdapter rewardsAdapter;
    public final ClientActiveGoal goal;
    public final GoalRewardsHelper outer;

    public GoalLoader(GoalRewardsHelper goaRewardsHelper, DatabaseAgent databaseAgent, ClientActiveGoal activeGoal, TextView goalText, GoalRewardsAdapter rewardsAdapter) {
        // The qualified super call binds this inner task to the given agent.
        databaseAgent.super();
        this.outer = goaRewardsHelper;
        this.goal = activeGoal;
        this.textView = goalText;
        this.rewardsAdapter = rewardsAdapter;
    }

    @Override
    public void onSuccess(Goal result) {
        this.onGoalLoaded(result);
    }

    @Override
    public Goal runOnDatabase(DatabaseAdapter adapter) {
        // Only the active goal's id is used for the lookup.
        return HCBaseApplication.currentComponentRegistry().getGoal(adapter, this.goal.goalId);
    }

    public void onGoalLoaded(Goal goal) {
        // When no row is found, the text view and adapter keep their previous contents.
        if (goal != null) {
            this.textView.setText(goal.limitedText);
            this.rewardsAdapter.setGoal(goal);
            this.rewardsAdapter.notifyDataSetChanged();
        }
    }
}
