/*
 * Parses a base's helicarrier from a JSON object: its record and helicarrier ids, its level, the
 * upgrade start and end dates, and the reserve units, with each reserve_units entry parsed into a
 * PlayerUnit.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Information behind a base's helicarrier structure.
 */
public class PlayerHelicarrier implements Serializable {

	public final int			id;

	public final int			helicarrierId;

	public final int			level;
	public final Date			upgradeStartTime;
	public final Date			upgradeEndTime;
	public final List<PlayerUnit> reserveUnits;

	public PlayerHelicarrier(JSONObject json) {
		this.id = JsonParser.optInt(json, "id");
		this.helicarrierId = JsonParser.optInt(json, "helicarrier_id");
		this.level = JsonParser.optInt(json, "level");
		this.upgradeStartTime = JsonParser.optDate(json, "upgrade_start_time");
		this.upgradeEndTime = JsonParser.optDate(json, "upgrade_end_time");
		this.reserveUnits = JsonParser.optObjectList(json,  "reserve_units",  PlayerUnit.class);

	}

}
