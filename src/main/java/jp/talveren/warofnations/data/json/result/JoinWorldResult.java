/*
 * Holds the server URL and world id of a join-world reply, without ReturnValue's common fields.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class JoinWorldResult {
	public JoinWorldResult(JSONObject json) {
		serverUrl = JsonParser.optString(json, "server_url");
		worldId = JsonParser.optInt(json, "world_id");
	}

	public final String serverUrl;
	public final int worldId;
}
