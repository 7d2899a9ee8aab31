/*
 * Holds the goals returned by a claim-all request. It is filled either by its LoganSquare mapper
 * through the no-arg constructor or from a JSONObject through JsonParser.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@JsonObject
public class GoalClaimAll implements Serializable {
	
	private static final long serialVersionUID = 3689557717490764550L;
    
	@JsonField(name="claimed_goals")
    public List claimedGoals;

    public GoalClaimAll() {}
    
    public GoalClaimAll(JSONObject json) {
        // json must be non-null because has is called on it directly; a missing key gives an empty
        // list rather than null.
        if (json.has("claimed_goals")) {
            claimedGoals = JsonParser.optObjectList(json, "claimed_goals", ClientActiveGoal.class);
        } else {
            claimedGoals = new ArrayList();
        }
    }

    // Called after mapper parsing so the list is never left null.
    public void ensureGoalsList() {
        if (claimedGoals == null) {
            claimedGoals = new ArrayList();
        }
    }
}
