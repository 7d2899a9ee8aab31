/*
 * Holds a muted chat entry's category and timestamp, filled either by the LoganSquare mapper or
 * from an org.json object with the same keys.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.json.JSONObject;

@JsonObject
public class MutedChatData {

    public String category;
    public long timestamp;

    public MutedChatData() {
    }

    public MutedChatData(JSONObject object) {
        this.category = JsonParser.optString(object, "cat");
        this.timestamp = JsonParser.optLong(object, "timestamp");
    }
}
