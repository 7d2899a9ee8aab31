package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's goals as the metadata's "goals" object sends them: the active goals and the ids of
 * the goals whose dependencies were completed.
 */
@JsonObject
public class GoalSetUpdate {
    public List<ClientActiveGoal> activeGoals;
    /** Empty, not null, when the key is absent: the goal manager adds all of them. */
    public List<Integer> completedDependenciesGoals = new ArrayList<Integer>();
}
