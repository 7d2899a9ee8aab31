/*
 * Parses one piece of commander gear owned by a player from a JSON object into final fields: gear
 * ids, level, rank, upgrade type, and the damage, health and leadership boosts. id, playerId and
 * uniqueId are read as long, and the other numbers as int.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayerCommanderGear implements Serializable {
	private static final long	serialVersionUID	= 7130685375443333293L;
	public final int			commanderGearId;
	public final int			damageBoost;
	public final int			healthBoost;
	public final long			id;
	public final int			leadershipBoost;
	public final int			level;
	public final long			playerId;
	public final int			rank;
	public final long			uniqueId;
	public final int			upgradeType;

	public PlayerCommanderGear(JSONObject json) {
		commanderGearId = JsonParser.optInt(json, "commander_gear_id");
		damageBoost = JsonParser.optInt(json, "damage_boost");
		healthBoost = JsonParser.optInt(json, "health_boost");
		id = JsonParser.optLong(json, "id");
		leadershipBoost = JsonParser.optInt(json, "leadership_boost");
		level = JsonParser.optInt(json, "level");
		playerId = JsonParser.optLong(json, "player_id");
		rank = JsonParser.optInt(json, "rank");
		uniqueId = JsonParser.optLong(json, "unique_id");
		upgradeType = JsonParser.optInt(json, "upgrade_type");
	}
}
