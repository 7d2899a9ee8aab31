/*
 * Describes a player's request to join a guild: the request id, the player's id, name, level, town
 * count and strength, and the time the request was received, all read from JSON through
 * JsonParser.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class GuildJoinRequest implements Serializable {

    private static final long serialVersionUID = 2242202374260788810L;
    
    public final long id;
    public final int level;
    public final int numberOfTowns;
    public final long playerId;
    public final String playerName;
    public final int strength;
    public final Date timeReceived;
    
    public GuildJoinRequest(JSONObject json) {
        id = JsonParser.optLong(json, "id");
        level = JsonParser.optInt(json, "level");
        numberOfTowns = JsonParser.optInt(json, "number_of_towns");
        playerId = JsonParser.optLong(json, "player_id");
        playerName = JsonParser.optString(json, "player_name");
        strength = JsonParser.optInt(json, "strength");
        timeReceived = JsonParser.optDate(json, "time_received_ts");
    }

    @Override
    public boolean equals(Object o) {
        // Two requests are equal only when all seven fields match. Anything that is not a
        // GuildJoinRequest, including null, fails the instanceof test and gives false.
        if (o instanceof GuildJoinRequest) {
            GuildJoinRequest r = (GuildJoinRequest) o;
            if (id == r.id &&
               level == r.level &&
               numberOfTowns == r.numberOfTowns &&
               playerId == r.playerId &&
               playerName.equals(r.playerName) &&
               strength == r.strength &&
               timeReceived.equals(r.timeReceived)) {
                return true;
            }
        }
        return false;
    }
    
}
