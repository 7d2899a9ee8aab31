/*
 * Holds one active goal: its text, icon, ordering, end date, resource and item rewards, and the
 * requirements to meet. It can be filled in two ways. LoganSquare's mapper creates it with the
 * empty constructor and assigns the public fields directly, while the JSONObject constructor reads
 * the same snake_case keys through JsonParser helpers.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@JsonObject
public class ClientActiveGoal implements Serializable {
    private static final long serialVersionUID = 3228040197719394194L;

    public String bodyText;

    public int buffReward;

    public int chainId;

    public int displayOrder;

    public Date endDate;

    public int foodReward;

    public int goalId;

    public String icon;

    public int ironReward;

    public String itemRewardJson;

    public int moneyReward;

    public String name;

    public int oilReward;

    /**
     * Raw list of GoalRequirement objects. The mapper sets it to null when requirements is not an
     * array.
     */
    public List requirements;

    public int rewardGroupId;

    public int titaniumReward;

    public int uraniumReward;

    /**
     * Used by the mapper, which creates an empty goal and then sets each field as it parses.
     */
    public ClientActiveGoal() {

    }

	public ClientActiveGoal(JSONObject json) {
        bodyText = JsonParser.optString(json, "body_text");
        chainId = JsonParser.optInt(json, "chain_id");
        displayOrder = JsonParser.optInt(json, "display_order");
        endDate = JsonParser.optDate(json, "end_date");
        foodReward = JsonParser.optInt(json, "food_reward");
        goalId = JsonParser.optInt(json, "goal_id");
        icon = JsonParser.optString(json, "icon");
        ironReward = JsonParser.optInt(json, "iron_reward");
        itemRewardJson = JsonParser.optString(json, "item_reward_json");
        moneyReward = JsonParser.optInt(json, "money_reward");
        name = JsonParser.optString(json, "name");
        oilReward = JsonParser.optInt(json, "oil_reward");
        titaniumReward = JsonParser.optInt(json, "titanium_reward");
        uraniumReward = JsonParser.optInt(json, "uranium_reward");
        rewardGroupId = JsonParser.optInt(json, "reward_group_id");
        buffReward = JsonParser.optInt(json, "buff_reward");

        // Goal Requirements
        requirements = JsonParser.optObjectList(json, "requirements", GoalRequirement.class);
	}
}
