/*
 * Parses a summary report of one global conquest war from a JSON object. It covers total attacks,
 * destroyed nodes and defeated troops, points earned, and the averages of attacks per node and
 * enemy health and attack power. It also covers the world and guild names on each side, the report
 * type and the war start time.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Data related to a single global conquest war.
 */
public class PlayerGlobalConquestWar implements Serializable {

	public final int totalNumberOfAttacks;

	public final int totalNodesDestroyed;

	public final int totalNumberTroopsDefeated;

	public final int pointsEarned;
	/**
	 * The only average kept as double; the enemy averages are read as int.
	 */
	public final double averageAttacksPerNode;
	public final int averageEnemyTotalHp;
	public final int averageEnemyTotalAttackPower;

	public final String defendingWorldName;
	
	public final String defendingGuildName;
	public final String attackingWorldName;
	
	public final String attackingGuildName;
	
	public final String reportType;
	
	/**
	 * Kept as a raw long, not converted to a Date.
	 */
	public final long warStartTime;

	public PlayerGlobalConquestWar(JSONObject json) {
		totalNumberOfAttacks = JsonParser.optInt(json, "total_number_of_attacks");
		totalNodesDestroyed = JsonParser.optInt(json, "total_nodes_destroyed");
		totalNumberTroopsDefeated = JsonParser.optInt(json, "total_number_troops_defeated");
		pointsEarned = JsonParser.optInt(json, "points_earned");
		averageAttacksPerNode = JsonParser.optDouble(json, "average_attacks_per_node");
		averageEnemyTotalHp = JsonParser.optInt(json, "average_enemy_total_hp");
		averageEnemyTotalAttackPower = JsonParser.optInt(json, "average_enemy_total_attack_power");
		defendingWorldName = JsonParser.optString(json, "defending_world_name");
		defendingGuildName = JsonParser.optString(json, "defending_guild_name");
		attackingWorldName = JsonParser.optString(json, "attacking_world_name");
		attackingGuildName = JsonParser.optString(json, "attacking_guild_name");
		reportType = JsonParser.optString(json, "report_type");
		warStartTime = JsonParser.optLong(json, "war_start_time");
	}
}
