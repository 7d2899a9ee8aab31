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
        this.id = JsonParser.getInt(json, "id");
        this.achievementId = JsonParser.getInt(json, "achievement_id");
        this.timeEarned = JsonParser.getDate(json, "time_earned");
        this.playerId = JsonParser.getLong(json, "player_id");
        this.guildId = JsonParser.getLong(json, "guild_id");
        // rank is read from the nested metadata object, not from the top level.
        final JSONObject metadata = JsonParser.getJSONObject(json, "metadata");
        this.rank = JsonParser.getInt(metadata, "rank");
    }
}
