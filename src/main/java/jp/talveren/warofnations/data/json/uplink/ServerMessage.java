/*
 * Parses a server message into its text and an optional Data block of event details. The getters
 * expose that detail and return null when there is no data. The object passed in must not be null,
 * because has() is called on it directly.
 */
package jp.talveren.warofnations.data.json.uplink;

import java.util.Locale;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

public class ServerMessage {
    public final String message;
    public final Data data;

    public ServerMessage(JSONObject jsonObject) {
        this.message = JsonParser.optString(jsonObject, "message");
        // Data is left null both when the key is missing and when reading its value as an object
        // yields null.
        if (jsonObject.has("data")) {
            JSONObject jsonData = JsonParser.optJSONObject(jsonObject, "data");
            this.data = jsonData != null ? new Data(jsonData) : null;
        } else {
            this.data = null;
        }
    }

    public String getBody() {
        return data == null ? null : data.body;
    }

    public String getHelpMessage() {
        // Builds a one-line help notice from four data fields. For example, event "Raid", helper
        // "Alpha", requester "Beta" and action "build" give "Raid: Alpha helped Beta speed up
        // build".
        return data == null ? null : String.format(Locale.US,
                "%1$s: %2$s helped %3$s speed up %4$s",
                data.eventName, data.helperName, data.requesterName, data.actionType);
    }

    public HexCoord getCoord() {
        return data == null ? null : data.hexCoord;
    }

    public String getMessage() {
        return message;
    }

    public String getSound() {
        return data == null ? null : data.sound;
    }

    /**
     * An inner class, so each Data belongs to the ServerMessage that made it. All of its fields
     * are read once in its constructor.
     */
    public class Data {
        public final String actionType;
        public final String body;
        public final long entityId;
        public final String eventName;
        public final long helperId;
        public final String helperName;
        public final HexCoord hexCoord;
        public final long requesterId;
        public final String requesterName;
        public final String sound;

        public Data(JSONObject valueJson) {
            this.actionType = JsonParser.optString(valueJson, "action_type");
            this.body = JsonParser.optString(valueJson, "body");
            this.entityId = JsonParser.optLong(valueJson, "entity_id");
            this.eventName = JsonParser.optString(valueJson, "event_name");
            this.helperId = JsonParser.optLong(valueJson, "helper_id");
            this.helperName = JsonParser.optString(valueJson, "helper_name");
            // Coordinate may be hex_x/hex_y or x/y.
            this.hexCoord = valueJson.has("hex_x") ?
                    new HexCoord(JsonParser.optInt(valueJson, "hex_x"),
                            JsonParser.optInt(valueJson, "hex_y")) :
                    new HexCoord(JsonParser.optInt(valueJson, "x"),
                            JsonParser.optInt(valueJson, "y"));
            this.requesterId = JsonParser.optLong(valueJson, "requester_id");
            this.requesterName = JsonParser.optString(valueJson, "requester_name");
            this.sound = JsonParser.optString(valueJson, "sound");
        }
    }
}
