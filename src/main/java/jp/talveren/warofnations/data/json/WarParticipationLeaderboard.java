/*
 * Holds one leaderboard row read from JSON, a player id with that player's war points; unlike most
 * classes here it is not Serializable.
 */
package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

public class WarParticipationLeaderboard {
    
    public final long playerId;
    public final long warPoints;
    
    public WarParticipationLeaderboard(JSONObject jsonObject) {
        playerId = JsonParser.optLong(jsonObject, "player_id");
        warPoints = JsonParser.optLong(jsonObject, "war_points");
    }
}
