/*
 * Record of an earned achievement for a player and guild, read from JSON.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class ServerAchievement implements Serializable
{
    public final int id;
    public final int achievementId;
    public final Date timeEarned;
    public final long playerId;
    public final long guildId;
    public final int rank;
    
    public ServerAchievement(final JSONObject json) {
        this.id = JsonParser.optInt(json, "id");
        this.achievementId = JsonParser.optInt(json, "achievement_id");
        this.timeEarned = JsonParser.optDate(json, "time_earned");
        this.playerId = JsonParser.optLong(json, "player_id");
        this.guildId = JsonParser.optLong(json, "guild_id");
        // rank is stored in the nested metadata object rather than at the top level, so it is read
        // from there. The other fields come straight from json.
        final JSONObject metadata = JsonParser.optJSONObject(json, "metadata");
        this.rank = JsonParser.optInt(metadata, "rank");
    }
}
