/*
 * Holds one guild wall post: id, system message flag, text, poster id and name, and creation time.
 */
package jp.talveren.warofnations.data.json;

import java.util.Date;

import org.json.JSONObject;

public class GuildWall {

    public int id;
    public int isSystemMessage;
    public String message;
    public long posterId;
    public String posterUsername;
    public Date timeCreated;

    public GuildWall(JSONObject jsonObject) {
        id = JsonParser.optInt(jsonObject, "id");
        // Kept as the int read from is_system_message rather than converted to a boolean.
        isSystemMessage = JsonParser.optInt(jsonObject, "is_system_message");
        message = JsonParser.optString(jsonObject, "message");
        posterId = JsonParser.optLong(jsonObject, "poster_id");
        posterUsername = JsonParser.optString(jsonObject, "poster_username");
        timeCreated = JsonParser.optDate(jsonObject, "time_created");
    }

}
