/*
 * Captures one lockbox-opening response as fixed fields, copied once in the constructor from a
 * JSONObject through JsonParser's optional readers, so absent keys get whatever defaults those
 * readers give.
 */
package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

public class LockboxResult {
	public final boolean didOpen;
	public final int     playerTokenId;
	public final int     playerTokenQuantity;
	public final int     rewardId;
	public final int     rewardQuantity;
	public final String  rewardType;

	public LockboxResult(JSONObject json) {
		didOpen = JsonParser.optBoolean(json, "did_open");
		playerTokenId = JsonParser.optInt(json, "player_token_id");
		playerTokenQuantity = JsonParser.optInt(json, "player_token_quantity");
		rewardId = JsonParser.optInt(json, "reward_id");
		rewardQuantity = JsonParser.optInt(json, "reward_quantity");
		rewardType = JsonParser.optString(json, "reward_type");
	}
}
