/*
 * Reads the "player_lockbox_event" object of a lockbox-reset reply into a PlayerLockboxEvent, or
 * null when absent.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerLockboxEvent;

import org.json.JSONObject;

public class LockboxResetResult extends ReturnValue {
	/**
	 * There is no super(json) call, so ReturnValue's no-argument constructor runs instead of its
	 * JSON one.
	 */
	public LockboxResetResult(JSONObject json) {
		JSONObject playerLockboxEventJson = JsonParser.optJSONObject(json, "player_lockbox_event");
		if (playerLockboxEventJson != null) {
			playerLockboxEvent = new PlayerLockboxEvent(playerLockboxEventJson);
		} else {
			playerLockboxEvent = null;
		}
	}

	public final PlayerLockboxEvent playerLockboxEvent;
}
