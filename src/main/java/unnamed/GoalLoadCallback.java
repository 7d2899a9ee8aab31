/*
 * Looks up a goal row by the active goal's id on the database and announces it with a toast. The
 * agent runs runOnDatabase, then onSuccess casts the row and hands it to onGoalLoaded, which first
 * lets the base class handle the result and then formats the name into string_302.
 */
package unnamed;

import android.content.Context;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;

public class GoalLoadCallback extends DatabaseAgent.ResultTask {	

	public final ClientActiveGoal goal;
	public final Context context;
	public final ly0 outer;
	
	public GoalLoadCallback(ly0 outer, DatabaseAgent agent, ClientActiveGoal response, Context context) {
		// Qualified superclass constructor call, which binds this task to the given agent
		// instance.
		agent.super();
		this.outer = outer;
		goal = response;
		this.context = context;
	}

	@Override
	public void onSuccess(Object goal) {
		
		onGoalLoaded((Goal) goal);
	}

	@Override
	public Goal runOnDatabase(DatabaseAdapter db) {

		return HCBaseApplication.currentComponentRegistry().getGoal(db, goal.goalId);
	}
	
	public void onGoalLoaded(Goal dbGoal) {
		
		super.onSuccess(dbGoal);
		
		// If we failed to find a goal in the database, use the ClientActiveGoal's name.
		String message = (dbGoal != null)?
				dbGoal.displayName : goal.name;
		
		message = context.getString(StringIds.string_302, message);
		
		UiThreadHelper.showToast(message);
	}
}
