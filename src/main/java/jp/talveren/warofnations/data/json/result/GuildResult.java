/*
 * Builds a Guild from the reply's "guild" object, leaving guild null when no such object is found,
 * after ReturnValue reads the common fields.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class GuildResult extends ReturnValue {
	public GuildResult(JSONObject json) {
		super(json);

		JSONObject guildJson = JsonParser.optJSONObject(json, "guild");
		if (guildJson != null) {
			guild = new Guild(guildJson);
		} else {
			guild = null;
		}
	}

	public Guild guild;
}
