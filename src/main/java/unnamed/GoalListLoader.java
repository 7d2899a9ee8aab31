/*
 * Loads the goals of one chain on the database agent, then shows the first goal's text in a text
 * view and hands a goal list built by GoalRewardsHelper to the rewards adapter, refreshing it.
 */
package unnamed;

import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;

public class GoalListLoader extends DatabaseAgent.ResultTask<List<Goal>> {
    public final GoalRewardsHelper outer;

   public final TextView textView;
    public final GoalRewardsAdapter rewardsAdapter;
    public final int chainId;

     public GoalListLoader(GoalRewardsHelper goaRewardsHelper, DatabaseAgent databaseAgent, int chainId, TextView goalText, GoalRewardsAdapter rewardsAdapter) {
         // The qualified super call binds this inner task to the given agent.
         databaseAgent.super();
         outer = goaRewardsHelper;
        this.chainId = chainId;
        this.textView = goalText;
        this.rewardsAdapter = rewardsAdapter;
    }

    @Override
    public void onSuccess(List<Goal> result) {
        this.onGoalsLoaded(result);
    }

    @Override
    public List<Goal> runOnDatabase(DatabaseAdapter adapter) {
        return HCBaseApplication.currentComponentRegistry().getGoalsForChain(adapter, this.chainId);
    }

    public void onGoalsLoaded(List<Goal> goals) {
        // A null or empty result leaves the text view and adapter unchanged.
        if (goals != null && !goals.isEmpty()) {
            this.textView.setText((goals.get(0)).limitedText);
            // The rows are converted through the helper before they reach the adapter, not passed
            // in raw.
            List goalList = GoalRewardsHelper.buildGoalList(this.outer,goals);
            this.rewardsAdapter.setGoals(goalList);
            this.rewardsAdapter.notifyDataSetChanged();
        }
    }
}
