/*
 * Parses a player's dungeon portal from a JSON object: which portal it is, its current energy and
 * when energy was last updated, the start and end dates of an upgrade, and a trigger id kept as
 * text.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * Data related to a player's dungeon portal.
 */
public class PlayerDungeonPortal implements Serializable {

	public final int	dungeonPortalId;
	public final int	dungeonEnergy;

	public final Date	lastEnergyUpdateTime;
	public final Date	upgradeStartTime;
	public final Date	upgradeEndTime;

	public final String	triggerId;

	public PlayerDungeonPortal(JSONObject json) {
		dungeonPortalId = JsonParser.optInt(json, "dungeon_portal_id");
		dungeonEnergy = JsonParser.optInt(json, "dungeon_energy");
		lastEnergyUpdateTime = JsonParser.optDate(json, "last_energy_update_time");
		upgradeStartTime = JsonParser.optDate(json, "upgrade_start_time");
		upgradeEndTime = JsonParser.optDate(json, "upgrade_end_time");
		triggerId = JsonParser.optString(json, "trigger_id");
	}
}
