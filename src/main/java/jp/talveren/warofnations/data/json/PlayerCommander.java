/*
 * Represents a commander owned by a player, built either from a JSON object or from database stats
 * for a town. The stats path fills only identity, level, tier and bonus point limits. It zeroes,
 * nulls or empties the rest, so such a commander has no army, player, energy, medal, skill or
 * evolution data. The JSON path reads every key, keeps the skills and evolution objects as JSON
 * text, and shifts the attribute level down by one.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.data.databaserow.CommanderWithStats;

import org.json.JSONObject;

public class PlayerCommander implements Serializable {
	private static final long	serialVersionUID	= 4937947023489910517L;
	public final long			armyId;
	public final int			bonusPoints;
	public final int			commanderId;
	public final int			id;
	public final Date			lastEnergyUpdateTime;
	/**
	 * Holds the same key as lastEnergyUpdateTime, read as a raw long instead of a Date.
	 */
	public final long			lastEnergyUpdateEpoch;
	public final int			lastEnergyValue;
	public final int			level;
	public final int			maxBonusPoints;
	public final long			playerId;
	public final int			tier;
	public final long			townId;
	public final int			uniqueId;
	public final int			xp;
	public final List<String>	sockets;

	public final int			currentMedalXp;
	public final int			medalXpGroupId;
	public final int			medalLevel;

	/**
	 * JSON text of the skills object, or null. Holding it as a String keeps the field serializable
	 * along with the rest of the class.
	 */
	public final String			skillsJson;
	public final List<Integer>	deactivatedSkills;
	public final List<Integer>	activatedSkills;

	public final int			classId;
	public final int			attributeLevel;
	public final int			numItemsRequired;
	public final int			maxAttributeLevelReached;

	public final String			evolutionJson;
	public final int			availableSacrificeSlots;
	public final int			health;

	/** Creates a commander from its database stats. */
	public PlayerCommander(CommanderWithStats commander, long townId) {
		this.armyId = 0l;
		// Bonus points start at the stats minimum, bonusPointsMin.
		this.bonusPoints = commander.bonusPointsMin;
		this.commanderId = commander.commanderId;
		this.id = commander.id;
		this.lastEnergyUpdateTime = null;
		this.lastEnergyUpdateEpoch = 0l;
		this.lastEnergyValue = 0;
		this.level = commander.level;
		this.maxBonusPoints = commander.maxBonusPoints;
		this.playerId = 0l;
		this.tier = commander.tier;
		this.townId = townId;
		// Copies id, so id must already be assigned above. Stats id 42 gives uniqueId 42.
		this.uniqueId = id;
		this.xp = 0;
		// Empty lists rather than null, so callers of a stats-built commander can iterate them
		// directly.
		this.sockets = new ArrayList<String>();

		this.currentMedalXp = 0;
		this.medalXpGroupId = 0;
		this.medalLevel = 0;

		this.skillsJson = null;
		this.deactivatedSkills = new ArrayList<Integer>();
		this.activatedSkills = new ArrayList<Integer>();

		this.classId = 0;
		this.attributeLevel = 0;
		this.numItemsRequired = 0;
		this.maxAttributeLevelReached = 0;

		this.evolutionJson = null;
		this.availableSacrificeSlots = 0;
		this.health = 0;
	}

	public PlayerCommander(JSONObject json) {
		this.armyId = JsonParser.optLong(json, "army_id");
		this.bonusPoints = JsonParser.optInt(json, "bonus_points");
		this.commanderId = JsonParser.optInt(json, "commander_id");
		this.id = JsonParser.optInt(json, "id");
		// The same key is read twice, once as a Date and once as a long for lastEnergyUpdateEpoch.
		this.lastEnergyUpdateTime = JsonParser.optDate(json, "last_update_energy_time_ts");
		this.lastEnergyUpdateEpoch = JsonParser.optLong(json, "last_update_energy_time_ts");
		this.lastEnergyValue = JsonParser.optInt(json, "last_update_energy_value");
		this.level = JsonParser.optInt(json, "level");
		this.maxBonusPoints = JsonParser.optInt(json, "max_bonus_points");
		this.playerId = JsonParser.optLong(json, "player_id");
		this.tier = JsonParser.optInt(json, "tier");
		this.townId = JsonParser.optLong(json, "town_id");
		this.uniqueId = JsonParser.optInt(json, "unique_id");
		this.xp = JsonParser.optInt(json, "xp");
		this.sockets = JsonParser.optStringList(json, "sockets");

		this.currentMedalXp = JsonParser.optInt(json, "current_medal_xp");
		this.medalXpGroupId = JsonParser.optInt(json, "medal_xp_group_id");
		this.medalLevel = JsonParser.optInt(json, "medal_level");

		JSONObject skillsObject = JsonParser.optJSONObject(json, "skills");
		// Keeps the nested object as its toString text, and null when optJSONObject gives null.
		this.skillsJson = (skillsObject != null) ? skillsObject.toString() : null;
		this.deactivatedSkills = JsonParser.optIntList(json, "deactivated_skills");
		this.activatedSkills = JsonParser.optIntList(json, "activated_skills");

		this.classId = JsonParser.optInt(json, "class_id");
		// attribute level arrives 1-based and is stored 0-based.
		this.attributeLevel = JsonParser.optInt(json, "attribute_level") - 1;
		this.numItemsRequired = JsonParser.optInt(json, "num_items_required");
		this.maxAttributeLevelReached = JsonParser.optInt(json, "max_attribute_level_reached");

		// Same handling as skills: the JSON text, or null when the object is absent.
		JSONObject evolutionObj = JsonParser.optJSONObject(json, "evolution_json");
		this.evolutionJson = (evolutionObj != null) ? evolutionObj.toString() : null;
		this.availableSacrificeSlots = JsonParser.optInt(json, "available_sacrifice_slots");
		this.health = JsonParser.optInt(json, "health");
	}
}
