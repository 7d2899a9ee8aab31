/*
 * Builds a PlayerGuild from the reply's "guild_details" object on top of the common fields that
 * ReturnValue reads.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerGuild;

import org.json.JSONObject;

public class GuildDetailsResult extends ReturnValue {
	public GuildDetailsResult(JSONObject json) {
		super(json);

		JSONObject guildDetailsJson = JsonParser.optJSONObject(json, "guild_details");
		if (guildDetailsJson != null) {
			guildDetails = new PlayerGuild(guildDetailsJson);
		} else {
			guildDetails = null;
		}
	}

	/**
	 * Stays null when the reply has no "guild_details" object. The field is not final, so it can
	 * be reassigned.
	 */
	public PlayerGuild guildDetails;
}
