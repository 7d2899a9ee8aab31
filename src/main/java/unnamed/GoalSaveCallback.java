/*
 * A database task that loads one goal by id in runOnDatabase. Its success path caches the goal and
 * reports it to the owning GoalManager. onSuccess receives the loaded object and routes it through
 * saveGoal.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;

/**
 * Loads a goal from the database, caches it and hands it to its owner.
 */
public class GoalSaveCallback extends DatabaseAgent.ResultTask {

    public final GoalManager owner;
    public final int goalId;

    public GoalSaveCallback(GoalManager owner, DatabaseAgent agent, int goalId) {
        agent.super();
        this.owner = owner;
        this.goalId = goalId;
    }

    /**
     * The result arrives untyped and is cast to Goal here.
     */
    @Override
    public void onSuccess(Object goal) {
        saveGoal((Goal) goal);
    }

    @Override
    public Goal runOnDatabase(DatabaseAdapter databaseAdapter) {
        return HCBaseApplication.currentComponentRegistry().loadGoal(databaseAdapter, goalId);
    }

    /**
     * super.onSuccess runs first, even for null. Only a non-null goal is cached and passed on to
     * GoalManager.onGoalLoaded, so a missing goal produces no callback.
     */
    public void saveGoal(Goal goal) {
        super.onSuccess(goal);
        if (goal != null) {
            HCBaseApplication.currentComponentRegistry().cacheGoal(goal);
            GoalManager.onGoalLoaded(owner, goal);
        }
    }
}
