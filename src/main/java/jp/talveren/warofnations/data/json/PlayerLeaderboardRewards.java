/*
 * Parses a player's standing and reward state for one leaderboard from a JSON object: league tier,
 * ranking, score, seconds left, end time, reward group and whether the reward was given.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class PlayerLeaderboardRewards implements Serializable {

	public final int	leaderboardId;
	public final int	leagueTier;
	public final int	ranking;
	public final long	score;

	public final int	secondsLeft;
	public final Date	timeEnded;

	/**
	 * The only field that stays assignable after parsing.
	 */
	public boolean		isRewarded;

	public final long	rewardGroupId;

	public PlayerLeaderboardRewards(JSONObject json) {
		this.leaderboardId = JsonParser.optInt(json, "leaderboard_id");
		this.leagueTier = JsonParser.optInt(json, "league_tier");
		this.ranking = JsonParser.optInt(json, "ranking");
		this.score = JsonParser.optLong(json, "score");

		this.secondsLeft = JsonParser.optInt(json, "seconds_left");
		this.timeEnded = JsonParser.optDate(json, "time_ended");

		this.isRewarded = JsonParser.optBoolean(json, "is_rewarded");

		this.rewardGroupId = JsonParser.optLong(json, "reward_group_id");
	}

}
