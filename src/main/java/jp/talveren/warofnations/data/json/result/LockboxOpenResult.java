/*
 * Parses a lockbox-open reply into two optional parts: "lockbox_result" as LockboxResult and
 * "player_lockbox_event" as PlayerLockboxEvent. Each part is null when its object is missing, and
 * parsing runs after ReturnValue reads the common fields.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.LockboxResult;
import jp.talveren.warofnations.data.json.PlayerLockboxEvent;

import org.json.JSONObject;

public class LockboxOpenResult extends ReturnValue {
	public LockboxOpenResult(JSONObject json) {
		super(json);

		JSONObject lockboxResultJson = JsonParser.optJSONObject(json, "lockbox_result");
		if (lockboxResultJson != null) {
			lockboxResult = new LockboxResult(lockboxResultJson);
		} else {
			lockboxResult = null;
		}

		// This is read whether or not a lockbox result was found, so either part can be present
		// without the other.
		JSONObject playerLockboxEventJson = JsonParser.optJSONObject(json, "player_lockbox_event");
		if (playerLockboxEventJson != null) {
			playerLockboxEvent = new PlayerLockboxEvent(playerLockboxEventJson);
		} else {
			playerLockboxEvent = null;
		}
	}

	public final LockboxResult lockboxResult;
	public final PlayerLockboxEvent playerLockboxEvent;
}
