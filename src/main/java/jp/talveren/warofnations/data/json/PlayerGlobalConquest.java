/*
 * Holds a player's progress in one global conquest event, parsed from a JSON object. It covers
 * stamina and when stamina was last generated, attack and destroyed-node counts, points, the
 * chosen defensive consumables and armies, and the current nodes. matches reports whether two
 * snapshots carry the same values in every field.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * A player's state in a global conquest event.
 */
public class PlayerGlobalConquest implements Serializable {
	public final long						playerId;
	public final int						eventId;
	public final int						originalGuildId;
	public final int						stamina;
	public final long						lastTimeStaminaGenerated;
	public final int						numAttacks;
	public final int						nodesDestroyed;
	public final int						points;
	public final int						currentWarPoints;
	public final List<Integer>				defensiveConsumables;
	public final List<Integer>				selectedArmies;
	public final List<GlobalConquestNode>	currentNodes;

	public PlayerGlobalConquest(JSONObject json) {
		playerId = JsonParser.optLong(json, "player_id");
		eventId = JsonParser.optInt(json, "event_id");
		originalGuildId = JsonParser.optInt(json, "original_guild_id");
		stamina = JsonParser.optInt(json, "stamina");
		lastTimeStaminaGenerated = JsonParser.optLong(json, "last_time_stamina_generated");
		numAttacks = JsonParser.optInt(json, "num_attacks");
		nodesDestroyed = JsonParser.optInt(json, "nodes_destroyed");
		points = JsonParser.optInt(json, "points");
		currentWarPoints = JsonParser.optInt(json, "current_war_points");
		defensiveConsumables = JsonParser.optIntList(json, "defensive_consumables");
		selectedArmies = JsonParser.optIntList(json, "selected_armies");
		// Each current_nodes entry is parsed into a GlobalConquestNode.
		currentNodes = JsonParser.optObjectList(json, "current_nodes", GlobalConquestNode.class);
	}

	/**
	 * Null gives false. Lists compare by List.equals, which needs the same elements in the same
	 * order, so selected armies [1, 2] and [2, 1] do not match. Node equality rests on
	 * GlobalConquestNode's own equals.
	 */
	public boolean matches(PlayerGlobalConquest other) {
		if (other == null) {
			return false;
		}

		return playerId == other.playerId && eventId == other.eventId && originalGuildId == other.originalGuildId && stamina == other.stamina
				&& lastTimeStaminaGenerated == other.lastTimeStaminaGenerated && numAttacks == other.numAttacks && nodesDestroyed == other.nodesDestroyed
				&& points == other.points && currentWarPoints == other.currentWarPoints && defensiveConsumables.equals(other.defensiveConsumables)
				&& selectedArmies.equals(other.selectedArmies) && currentNodes.equals(other.currentNodes);
	}
}
