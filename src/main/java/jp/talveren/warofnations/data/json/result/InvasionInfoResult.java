/*
 * Reads two optional parts of an invasion reply: "incoming" as Incoming and "invasion_info" as
 * InvasionInfo. Each field can be null independently, so callers must check both.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.InvasionInfo;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class InvasionInfoResult extends ReturnValue {
	public InvasionInfoResult(JSONObject json) {
		super(json);

		JSONObject incomingJson = JsonParser.optJSONObject(json, "incoming");
		if (incomingJson != null) {
			incoming = new Incoming(incomingJson);
		} else {
			incoming = null;
		}

		// This follows the same object-or-null pattern as incoming, and its result does not depend
		// on that one.
		JSONObject invasionInfoJson = JsonParser.optJSONObject(json, "invasion_info");
		if (invasionInfoJson != null) {
			invasionInfo = new InvasionInfo(invasionInfoJson);
		} else {
			invasionInfo = null;
		}
	}

	public final Incoming incoming;
	public final InvasionInfo invasionInfo;
}
