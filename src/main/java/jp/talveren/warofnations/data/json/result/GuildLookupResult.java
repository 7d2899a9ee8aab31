/*
 * Turns a guild lookup reply into a list of Guild objects.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuildLookupResult extends ReturnValue {

	public GuildLookupResult(JSONObject json) {
		super(json);

		JSONArray jsonArray;

		// Accepts either the singular "lookup_result" key or the plural "lookup_results". When
		// both keys are present, the singular one is used and the plural one is ignored.
		if (json.has("lookup_result"))
			jsonArray = JsonParser.optJSONArray(json, "lookup_result");
		else
			jsonArray = JsonParser.optJSONArray(json, "lookup_results");

		guilds = JsonParser.toObjectList(jsonArray, Guild.class);
	}

	public List guilds;
}
