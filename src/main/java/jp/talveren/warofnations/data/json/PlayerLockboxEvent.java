/*
 * Parses a player's progress in one lockbox event from a JSON object: the event and record ids,
 * the number of lockboxes opened, and the time_lockbox_unlockable date.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class PlayerLockboxEvent implements Serializable {
	private static final long	serialVersionUID	= 8603440594051574491L;

	public final int			eventId;
	public final int			id;
	public final int			lockboxesOpened;
	public final Date			timeLockboxUnlockable;

	public PlayerLockboxEvent(JSONObject	json) {
		this.eventId = JsonParser.optInt(json, "event_id");
		this.id = JsonParser.optInt(json, "id");
		this.lockboxesOpened = JsonParser.optInt(json, "lockboxes_opened");
		this.timeLockboxUnlockable = JsonParser.optDate(json, "time_lockbox_unlockable");
	}
}
