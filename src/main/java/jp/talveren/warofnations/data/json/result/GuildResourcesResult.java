/*
 * Reads a guild's resource holdings from the "guild_resources" object of a reply.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.GuildResources;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class GuildResourcesResult extends ReturnValue {
	public GuildResourcesResult(JSONObject json) {
		super(json);

		// Checks the inherited success flag after super(json) has run. A failed reply, or a
		// successful one without the object, gets a GuildResources from the no-argument
		// constructor, so resources is never null.
		if (this.success) {
			JSONObject jsonObj = JsonParser.optJSONObject(json, "guild_resources");
			if (jsonObj != null) {
				resources = new GuildResources(jsonObj);
			} else {
				resources = new GuildResources();
			}
		} else {
			resources = new GuildResources();
		}
	}

	public final GuildResources resources;
}
