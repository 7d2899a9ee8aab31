/*
 * Reads only the "player_leaderboard_rewards" list of a reply as PlayerLeaderboardRewards objects.
 * Parsing matches LeaderboardInfosResult and runs after ReturnValue reads the common fields.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerLeaderboardRewards;

import org.json.JSONObject;

public class LeaderboardRewardResult extends ReturnValue {

	public LeaderboardRewardResult(JSONObject json) {

		super(json);

		playerLeaderboardRewards = JsonParser.optObjectList(json, "player_leaderboard_rewards", PlayerLeaderboardRewards.class);

	}

	public final List<PlayerLeaderboardRewards> playerLeaderboardRewards;
}
