/*
 * Builds one LeaderboardInfo from the reply's "leaderboard_info" object through
 * JsonParser.createObject, after ReturnValue reads the common fields.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.LeaderboardInfo;

import org.json.JSONObject;

public class LeaderboardInfoResult extends ReturnValue {
	public LeaderboardInfoResult(JSONObject json) {
		super(json);

		leaderboardInfo = JsonParser.createObject(json, "leaderboard_info", LeaderboardInfo.class, false);
	}

	public final LeaderboardInfo leaderboardInfo;

}
