/*
 * Database task that looks up the full goal row for an active goal and fills a dialog view with
 * it. runOnDatabase fetches the row by the goal's id, onSuccess casts the result to Goal and hands
 * it to showGoal, which writes the name and description and sets up the reward list. When no row
 * is found, the view falls back to the name and body text carried by the active goal itself, and
 * the reward list is hidden.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.layoutmanager.CenteringLinearLayoutManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;

public class GoalDetailLoader extends DatabaseAgent.ResultTask {
   public final ActiveGoalDialog outer;
   public final ClientActiveGoal goal;
   public final View rootView;

   public GoalDetailLoader(ActiveGoalDialog dialog, DatabaseAgent agent, ClientActiveGoal goal, View rootView) {
      agent.super();
      this.outer = dialog;
      this.goal = goal;
      this.rootView = rootView;
   }

   @Override
   public void onSuccess(Object result) {
      this.showGoal((Goal)result);
   }

   @Override
   public Goal runOnDatabase(DatabaseAdapter adapter) {
      return HCBaseApplication.currentComponentRegistry().getGoal(adapter, this.goal.goalId);
   }

   public void showGoal(Goal loadedGoal) {
      super.onSuccess(loadedGoal);
      if (loadedGoal != null) {
         ((TextView)this.rootView.findViewById(ViewIds2.name_textview)).setText(loadedGoal.displayName);
         ((TextView)this.rootView.findViewById(ViewIds2.description_textview)).setText(loadedGoal.bodyText);
      } else {
         ((TextView)this.rootView.findViewById(ViewIds2.name_textview)).setText(this.goal.name);
         ((TextView)this.rootView.findViewById(ViewIds2.description_textview)).setText(this.goal.bodyText);
      }

      RecyclerView recyclerView = (RecyclerView)this.rootView.findViewById(ViewIds2.reward_recyclerview);
      if (loadedGoal != null) {
         List rewards = RewardModel.listGoalRewards(loadedGoal);
         // A null or empty reward list also hides the recycler, so only goals that have rewards
         // show it.
         if (rewards != null && !rewards.isEmpty()) {
            RewardAdapter adapter = new RewardAdapter();
            // Adapter and layout manager are attached before the items are set, then refresh is
            // called so the list draws them.
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new CenteringLinearLayoutManager(recyclerView, 0, false, false));
            adapter.setItems(rewards);
            adapter.refresh();
            // 0 and 8 are View.VISIBLE and View.GONE.
            recyclerView.setVisibility(0);
         } else {
            recyclerView.setVisibility(8);
         }
      } else {
         recyclerView.setVisibility(8);
      }

   }
}
