/*
 * Reads a leaderboard listing reply after ReturnValue reads the common fields. It yields three
 * separate lists: leaderboard definitions, reward entries as PlayerLeaderboardRewards, and blocked
 * leaderboard ids.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.PlayerLeaderboardRewards;

import org.json.JSONObject;

public class LeaderboardInfosResult extends ReturnValue {

	public LeaderboardInfosResult(JSONObject json) {
		super(json);

		leaderboardInfos = JsonParser.optObjectList(json, "leaderboard_infos", LeaderboardInfo.class);

		playerLeaderboardRewards = JsonParser.optObjectList(json, "player_leaderboard_rewards", PlayerLeaderboardRewards.class);

		// The ids are read with optLongList rather than as objects, because they are bare numbers.
		blockedLeaderboardIds = JsonParser.optLongList(json, "blocked_leaderboard_ids");
	}

	/**
	 * These are typed lists, unlike the raw List fields in the other result classes here.
	 */
	public final List<LeaderboardInfo> leaderboardInfos;

	public final List<PlayerLeaderboardRewards> playerLeaderboardRewards;

	public final List<Long> blockedLeaderboardIds;
}
