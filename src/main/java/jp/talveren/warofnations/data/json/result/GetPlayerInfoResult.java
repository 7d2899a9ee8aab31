/*
 * Reads player profile figures from the nested "player_info_response" object after ReturnValue has
 * taken the common fields. Glory points, units killed and achievement points are held as long,
 * while level and town count are int.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class GetPlayerInfoResult extends ReturnValue {
	public GetPlayerInfoResult(JSONObject json) {
		super(json);

		JSONObject playerInfoJson = JsonParser.optJSONObject(json, "player_info_response");
		if (playerInfoJson != null) {
			guildName = JsonParser.optString(playerInfoJson, "guild_name");
			gloryPoints = JsonParser.optLong(playerInfoJson, "glory_points");
			level = JsonParser.optInt(playerInfoJson, "level");
			statsNumberOfTowns = JsonParser.optInt(playerInfoJson, "stats_number_of_towns");
			statsTotalUnitValueKilled = JsonParser.optLong(playerInfoJson, "stats_total_unit_value_killed");
			achievementPoints = JsonParser.optLong(playerInfoJson, "achievement_points");
		} else {
			guildName = null;
			gloryPoints = 0;
			level = 0;
			statsNumberOfTowns = 0;
			statsTotalUnitValueKilled = 0;
			achievementPoints = 0;
		}
	}

	public final String guildName;
	public final long gloryPoints;
	public final int level;
	public final int statsNumberOfTowns;
	public final long statsTotalUnitValueKilled;
	public final long achievementPoints;
}
