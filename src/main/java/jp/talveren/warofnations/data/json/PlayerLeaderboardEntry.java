/*
 * Extends a leaderboard entry with player details, either parsed from a JSON object or built from
 * a guild, a player and ranking values. The two built forms differ only in passing a numeric score
 * or a guild name to the base constructor. Both take glory points, level and world id from the
 * player.
 */
package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

public class PlayerLeaderboardEntry extends LeaderboardEntry {
	private static final long	serialVersionUID	= 5362985236459193333L;

	public final int			bases;
	public final boolean		isBanned;

	public final long			playerId;
	public final String			playerName;

	public PlayerLeaderboardEntry(JSONObject json) {
		super(json);

		this.bases = JsonParser.optInt(json, "bases");
		this.isBanned = JsonParser.optBoolean(json, "is_banned");
		this.playerId = JsonParser.optLong(json, "player_id");
		this.playerName = JsonParser.optString(json, "player_name");
	}

	public PlayerLeaderboardEntry(PlayerGuild guild, final int ranking, final long score, Player player, int bases, String tltWorldName,
			final long individualPoints, String playerName, String worldName, final double divisionId) {
		super(guild, ranking, score, player.gloryPoints, player.level, player.worldId, tltWorldName, individualPoints, playerName, worldName, divisionId);

		this.bases = bases;
		// Built entries are never marked banned.
		this.isBanned = false;
		this.playerId = player.playerId;
		this.playerName = player.playerName;

		// playerName holds the player's own name, while primaryPlayerName and primaryWorldName
		// take the names passed in, which may differ from it.
		this.primaryPlayerName = playerName;
		this.primaryWorldName = worldName;
	}

	public PlayerLeaderboardEntry(PlayerGuild guild, final int ranking, final String guildName, Player player, int bases, String tltWorldName,
			final long individualPoints, String playerName, String worldName, final double divisionId) {
		super(guild, ranking, guildName, player.gloryPoints, player.level, player.worldId, tltWorldName, individualPoints, playerName, worldName, divisionId);

		this.bases = bases;
		this.isBanned = false;
		this.playerId = player.playerId;
		this.playerName = player.playerName;

		this.primaryPlayerName = playerName;
		this.primaryWorldName = worldName;
	}
}
