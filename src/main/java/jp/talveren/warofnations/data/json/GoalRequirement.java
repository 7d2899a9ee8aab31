/*
 * Tracks a goal's progress counts and its two flags. It is filled by its LoganSquare mapper or
 * from a JSONObject, and both paths use the same four key names.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class GoalRequirement implements Serializable {

	private static final long serialVersionUID = -6979492924659518669L;
    
    @JsonField(name="claim_reward")
    public boolean claimReward;
    
    @JsonField(name="num_completed")
    public int numCompleted;
    
    @JsonField(name="num_required")
    public int numRequired;

    @JsonField(name="is_countdown")
    public boolean isCountdown;
    
    /**
     * The mapper needs this constructor: it creates the instance and then sets the fields, which
     * stay false or 0 until then.
     */
    public GoalRequirement() {}
    
    public GoalRequirement(JSONObject json) {
        claimReward = JsonParser.optBoolean(json, "claim_reward");
        numCompleted = JsonParser.optInt(json, "num_completed");
        numRequired = JsonParser.optInt(json, "num_required");
        isCountdown = JsonParser.optBoolean(json, "is_countdown");
    }
    
}
