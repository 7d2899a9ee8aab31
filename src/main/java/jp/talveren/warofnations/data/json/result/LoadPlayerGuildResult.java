/*
 * Builds a PlayerGuild from the reply's "player_guild" object. The field is null when the object
 * is missing and, being non-final, can be replaced later.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerGuild;

import org.json.JSONObject;

public class LoadPlayerGuildResult extends ReturnValue {
	public LoadPlayerGuildResult(JSONObject json) {
		super(json);

		JSONObject playerGuildJson = JsonParser.optJSONObject(json, "player_guild");
		if (playerGuildJson != null) {
			playerGuild = new PlayerGuild(playerGuildJson);
		} else {
			playerGuild = null;
		}
	}

	public PlayerGuild playerGuild;
}
