package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Player flags parsed from JSON.
 */

public class PlayerFlags implements Serializable {

	/**
	 * True if player has seen the guild town tutorial.
	 */
	public final boolean seenGuildTownTutorial;
	
	/**
	 * True if player has attacked the BLT dungeon.
	 */
	public boolean	haveAttackedBltDungeon;

	/**
	 * Each flag is read with optBoolean from its snake_case key.
	 */
	public PlayerFlags(JSONObject json) {
		seenGuildTownTutorial = JsonParser.optBoolean(json, "seen_guild_town_tutorial");
		haveAttackedBltDungeon = JsonParser.optBoolean(json, "have_attacked_blt_dungeon");
	}
}
