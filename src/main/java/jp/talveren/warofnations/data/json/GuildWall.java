package jp.talveren.warofnations.data.json;

import java.util.Date;

import org.json.JSONObject;

/**
 * One post on a guild wall.
 */
public class GuildWall {

    public int id;
    /**
     * Kept as the raw int from "is_system_message", not as a boolean.
     */
    public int isSystemMessage;
    public String message;
    public long posterId;
    public String posterUsername;
    public Date timeCreated;

    public GuildWall(JSONObject jsonObject) {
        id = JsonParser.getInt(jsonObject, "id");
        isSystemMessage = JsonParser.getInt(jsonObject, "is_system_message");
        message = JsonParser.getString(jsonObject, "message");
        posterId = JsonParser.getLong(jsonObject, "poster_id");
        posterUsername = JsonParser.getString(jsonObject, "poster_username");
        timeCreated = JsonParser.getDate(jsonObject, "time_created");
    }

}
