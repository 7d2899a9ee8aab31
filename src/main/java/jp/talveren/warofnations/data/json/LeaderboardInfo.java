/*
 * Turns a leaderboard JSON response into fixed header values plus a list of entries, and may
 * append the current player's or guild's own row after the listed ones when that row falls outside
 * them. The constructor reads the scalar fields first, then checks the app's local events to
 * decide whether this board belongs to an attack_win event, inspects the first listed entry's type
 * to choose guild or player rows, and finally builds the entries. The static factories build the
 * extra row from the shared game state in HCApplication's data store, so player and world info
 * should be loaded before parsing.
 */
package jp.talveren.warofnations.data.json;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Leaderboard;
import jp.talveren.warofnations.models.LocalEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseAppConfig;
import unnamed.GameState;

public class LeaderboardInfo {
	public final int       leaderboardId;
	public final int       leagueId;
	public final int       leagueTier;
	public final int       playerRank;
	public final JSONObject rewards;
	public final int       secondsLeft;
	public final long      playerScore;
	public final long      playerTiebreaker;
	public final double    playerWinRate;
	public final double    playerWarlordScore;
	public final String    round;
	public       String    playerScoreText;
	/**
	 * Set to true only when the constructor appends the player's or guild's own row.
	 */
	public       boolean   entryAdded;
	// End date of the event
	public final Date      eventEndDate;
	public final List<LeaderboardEntry> entries = new ArrayList<LeaderboardEntry>();

	/**
	 * Falls back to 0 on any unparsable text: "123" gives 123, while "", "abc" or a value past the
	 * long range gives 0.
	 */
	public static Long parseScore(String score) {
		try {
			return Long.parseLong(score);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public LeaderboardInfo(JSONObject json) {
		leaderboardId = JsonParser.optInt(json, "leaderboard_id");
		leagueId = JsonParser.optInt(json, "league_id");
		leagueTier = JsonParser.optInt(json, "league_tier");
		playerRank = JsonParser.optInt(json, "player_rank");
		rewards = JsonParser.optJSONObject(json, "rewards");
		secondsLeft = JsonParser.optInt(json, "seconds_left");
		playerTiebreaker = JsonParser.optLong(json, "player_tiebreaker");
		eventEndDate = JsonParser.optDate(json, "event_end_date");
		round = JsonParser.optString(json, "round");

		JSONArray leaderboard = JsonParser.optJSONArray(json, "leaderboard");

		int leaderboardSize = 0;

		if (leaderboard != null) {
			leaderboardSize = leaderboard.length();
		}

		// The raw value is read so both a numeric score and a display text can be kept whatever
		// JSON type the server sends.
		Object player_score = json.opt("player_score");
		if (player_score == null || player_score == JSONObject.NULL) {
			playerScore = 0;
			playerScoreText = "";
		}
		else if (player_score instanceof String) {
			playerScoreText = (String) player_score;
			playerScore = parseScore(playerScoreText);
		}
		else if (player_score instanceof Number) {
			Number number = (Number) player_score;
			playerScore = number.longValue();
			// The text keeps the double form, so a score of 1500 shows as "1500.0".
			playerScoreText = String.valueOf(number.doubleValue());
		}
		else {
			playerScoreText = player_score.toString();
			playerScore = parseScore(playerScoreText);
		}

		// Win rate
		if (json.has("player_win_rate")){
			playerWinRate = JsonParser.optDouble(json, "player_win_rate");
		}else{
			playerWinRate = 0;
		}

		// Warlord score
		if (json.has("player_warlord_score")){
			playerWarlordScore = JsonParser.optDouble(json, "player_warlord_score");
		}else{
			playerWarlordScore = 0;
		}

		boolean is_warlord_event = false;
		// The board counts as a warlord event when some attack_win event has a leaderboard whose
		// id equals the event's own id and that id equals this board's id.
		for ( LocalEvent localEvent : HCApplication.getDataStore().chatModel.getLocalEvents() ) {
			// Reset for each event so a match found in one event does not carry over to the next.
			long warlord_leaderboard_id = 0;
			// Check whether this leaderboard belongs to an "attack_win" event
			if ( localEvent.event.type.equalsIgnoreCase("attack_win")) {
				// Find the leaderboard id that matches the event
				if ( localEvent.leaderboards.size() > 0 ) {
					for ( Leaderboard eventLeaderboard : localEvent.leaderboards ) {
						if (localEvent.event.id == eventLeaderboard.id) {
							warlord_leaderboard_id = eventLeaderboard.id;
						}
					}
				}
			}

			if (leaderboardId == warlord_leaderboard_id) {
				is_warlord_event = true;
			}
		}

		String playerName = "";
		String worldName = "";
		boolean leaderboardIsGuild = false;
		try {
			// Jumping to the catch leaves the names empty and the board treated as a player board;
			// an empty array also lands there through getJSONObject(0).
			if (leaderboard == null) throw new JSONException("leaderboard missing");
			JSONObject jsonObject = leaderboard.getJSONObject(0);
			String type = JsonParser.optString(jsonObject, "_explicitType");
			// The player's own row carries the player's name and world as its primary names.
			if (HCApplication.getDataStore().player != null && HCApplication.getDataStore().worldInfo != null) {
				playerName = HCApplication.getDataStore().player.playerName;
				worldName = HCApplication.getDataStore().worldInfo.worldName;
			}

			// The kind of the whole board is decided by its first entry alone.
			leaderboardIsGuild = (type != null && type.contains("GuildLeaderboardEntry")) ? true : false;
		} catch (JSONException e) {
		}

		int leaderboardPlayerEntries;
		if (!BaseAppConfig.refreshing){
			leaderboardPlayerEntries = HCApplication.getDataStore().sharedGameProperty.maxLeaderboardEntries;
		}else{
			leaderboardPlayerEntries = HCApplication.getDataStore().sharedGameProperty.maxLeaderboardEntries;
		}
		// Load the full leaderboard
		if (leaderboardSize > 0) {
			if (leaderboardIsGuild == true){
				// Both lists are built again from the same "leaderboard" key with the row class
				// chosen above.
				entries.addAll(JsonParser.optObjectList(json, "leaderboard", GuildLeaderboardEntry.class));
			}else{
				entries.addAll(JsonParser.optObjectList(json, "leaderboard", PlayerLeaderboardEntry.class));
			}
			entryAdded = false;

			// Rank of the last listed entry
			int lastEntryRank = -1;
			// Indexes by the array length, so the parsed list is expected to hold one entry per
			// array element.
			LeaderboardEntry lastEntry = entries.get(leaderboardSize - 1);
			if (lastEntry != null){
				lastEntryRank = lastEntry.rank;
			}

			// Skips the extra row when the player is unranked, the last rank is unknown, or the
			// player already appears in the list; for example, last rank 50 and player rank 30
			// returns, while player rank 120 appends. A warlord board still appends when rank is 0
			// and the tiebreaker lies from 1 up to one below the entry limit. Returning here is
			// allowed because every final field is already assigned.
			if ((playerRank <= 0 || lastEntryRank <= 0 || lastEntryRank >= playerRank)
					&& !(playerRank == 0 && playerTiebreaker >= 1 && playerTiebreaker < leaderboardPlayerEntries && is_warlord_event)) {

				// player unranked or already within the list - do not add the player info
				return;
			}

			if (leaderboardIsGuild == true) {
				// A guild board only gets the player's row when the player belongs to a guild.
				if (HCApplication.getDataStore().getGuild() != null) {
					if ( is_warlord_event ) {
						// Warlord boards show the warlord score as text, for example 12.5 becomes
						// "12.5".
						entries.add(newGuildEntryText(playerRank, String.valueOf(playerWarlordScore), playerTiebreaker, playerName, worldName, playerWinRate));
					} else {
						entries.add(newGuildEntry(playerRank, playerScore, playerTiebreaker, playerName, worldName, playerWinRate));
					}
					entryAdded = true;
				}
			} else {
				if ( is_warlord_event ) {
					entries.add(newPlayerEntryText(playerRank, String.valueOf(playerWarlordScore), playerTiebreaker, playerName, worldName, playerWinRate));
				} else {
					entries.add(newPlayerEntry(playerRank, playerScore, playerTiebreaker, playerName, worldName, playerWinRate));
				}

				entryAdded = true;
			}
		} else if ( playerRank == 0 && playerTiebreaker >= 1 && playerTiebreaker < leaderboardPlayerEntries && is_warlord_event) {
			if (leaderboardIsGuild == true) {
				if (HCApplication.getDataStore().getGuild() != null) {
					entries.add(newGuildEntryText(playerRank, playerScoreText, playerTiebreaker, playerName, worldName, playerWinRate));
					entryAdded = true;
				}
			} else {
				entries.add(newPlayerEntryText(playerRank, playerScoreText, playerTiebreaker, playerName, worldName, playerWinRate));
				entryAdded = true;
			}
		}
	}

	/**
	 * Builds the current guild's row from shared state; the player name and world name arrive as
	 * the two alliance strings.
	 */
	public static LeaderboardEntry newGuildEntry(int rank, long score, long tiebreaker, String alliancePrimary, String allianceSecondary, double winrate) {
		GameState gs = HCApplication.getDataStore();
		final PlayerGuild guild = gs.getGuild();

		// Glory points fall back to 0 when the player has no guild or the guild record is absent.
		long gloryPoints = guild != null && guild.guild != null ? guild.guild.gloryPoints : 0L;
		// Reads gs.player and gs.worldInfo directly, so both must be set.
		return new GuildLeaderboardEntry(gs.player.playerId, guild, rank, score, gloryPoints, gs.worldInfo.id, gs.worldInfo.worldName, tiebreaker, alliancePrimary, allianceSecondary, winrate);
	}

	/**
	 * Same as newGuildEntry but hands the score to the entry as display text.
	 */
	public static LeaderboardEntry newGuildEntryText(int rank, String score, long tiebreaker, String alliancePrimary, String allianceSecondary, double winrate) {
		GameState gs = HCApplication.getDataStore();
		final PlayerGuild guild = gs.getGuild();

		long gloryPoints = guild != null && guild.guild != null ? guild.guild.gloryPoints : 0L;
		return new GuildLeaderboardEntry(gs.player.playerId, guild, rank, score, gloryPoints, gs.worldInfo.id, gs.worldInfo.worldName, tiebreaker, alliancePrimary, allianceSecondary, winrate);
	}

	/**
	 * Builds the current player's row, including town count and world name from shared state.
	 */
	public static LeaderboardEntry newPlayerEntry(int rank, long score, long tiebreaker, String alliancePrimary, String allianceSecondary, double winrate) {
		GameState gs = HCApplication.getDataStore();
		return new PlayerLeaderboardEntry(gs.getGuild(), rank, score, gs.player, gs.getTownCount(), gs.worldInfo.worldName, tiebreaker, alliancePrimary, allianceSecondary, winrate);
	}

	/**
	 * Same as newPlayerEntry but passes the score as text.
	 */
	public static LeaderboardEntry newPlayerEntryText(int rank, String score, long tiebreaker, String alliancePrimary, String allianceSecondary, double winrate) {
		GameState gs = HCApplication.getDataStore();
		return new PlayerLeaderboardEntry(gs.getGuild(), rank, score, gs.player, gs.getTownCount(), gs.worldInfo.worldName, tiebreaker, alliancePrimary, allianceSecondary, winrate);
	}
}
