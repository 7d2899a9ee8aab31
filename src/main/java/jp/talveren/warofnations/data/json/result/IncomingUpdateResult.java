/*
 * Turns the reply's "incoming" object into an Incoming instance, or null when the reply lacks it,
 * after ReturnValue reads the common fields.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class IncomingUpdateResult extends ReturnValue {
	public IncomingUpdateResult(JSONObject json) {
		super(json);

		JSONObject incomingJson = JsonParser.optJSONObject(json, "incoming");
		if (incomingJson != null) {
			incoming = new Incoming(incomingJson);
		} else {
			incoming = null;
		}
	}

	public final Incoming incoming;
}
