/*
 * Reads completed_dependencies_goals as a list of integer ids on top of the base ReturnValue
 * fields.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class CompletedGoalsResult extends ReturnValue {

    public final List completedDependenciesGoals;

    public CompletedGoalsResult (JSONObject result) {
        super(result);
        this.completedDependenciesGoals = JsonParser.optIntList(result, "completed_dependencies_goals");
    }
}
