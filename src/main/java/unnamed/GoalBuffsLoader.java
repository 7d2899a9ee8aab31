/*
 * A database task that fetches the list keyed by the goal's chainId from the component registry
 * and returns it to the agent.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;

/**
 * Loads the list linked to a goal from the database and caches it.
 */
public class GoalBuffsLoader extends DatabaseAgent.ResultTask {
    public final GoalManager owner;
    public final Goal goal;

    public GoalBuffsLoader(GoalManager owner, DatabaseAgent agent, Goal goal) {
        // ResultTask is an inner class of DatabaseAgent, so this qualified super call ties the
        // task to the given agent instance.
        agent.super();
        this.owner = owner;
        this.goal = goal;
    }

    @Override
    public List runOnDatabase(DatabaseAdapter databaseAdapter) {
        List buffs = HCBaseApplication.currentComponentRegistry().loadGoalList(databaseAdapter, goal.chainId);
        if (buffs != null) {
            HCBaseApplication.currentComponentRegistry().cacheGoalList(goal.chainId, buffs);
        }
        return buffs;
    }
}
