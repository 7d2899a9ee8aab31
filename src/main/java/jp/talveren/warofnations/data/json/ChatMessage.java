/*
 * Turns one chat message JSON object into an immutable record. Body, channel, timestamp and id
 * come from the top level, sender and receiver come from nested objects, and a metadata object
 * carries optional keys for battle details, events, commanders and unit lists. Each nested object
 * is read only when present. Otherwise its fields get null or 0, and each branch must assign all
 * of them because the fields are final. The constructor passes on any JSONException raised while
 * reading location or commanders values.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage implements Serializable {
    private static final long   serialVersionUID = -5352695679412066615L;

    public final String         body;
    public final String         channel;
    public final Date           createdAt;
    public final String         messageId;
    public final long           senderId;
    public final String         senderName;
    public final long           receiverId;
    public final String         receiverName;

    public final String         messageType;
    public final String         playerName;
    public final String         morale;
    public final String         locationX;
    public final String         locationY;
    public final String         battleType;

    public final String         commanderId;
    public final String         commanderName;

    public final String         eventType;
    public final String         eventName;
    public final String         alliedSpeedupKey;
    public final String         eventTargetAmount;
    public final String         eventTargetRef;
    public final String         eventAction;
    public final String         eventTargetLevel;
    public final String         helperName;
    public final int            senderVipLevel;

    public final Map            units;

    public final int            leaderboardId;

    public final String         messageSubType;

    public ChatMessage(JSONObject json) throws JSONException {
        // Created before any parsing, so units is an empty map rather than null when metadata or
        // its units object is absent.
        units = new HashMap();

        body = JsonParser.optString(json, "body");
        channel = JsonParser.optString(json, "channel");
        createdAt = JsonParser.optDate(json, "created_at");
        messageId = JsonParser.optString(json, "id");

        // A missing sender object leaves senderId 0 and senderName null. The receiver below
        // follows the same pattern, reusing jObj.
        JSONObject jObj = JsonParser.optJSONObject(json, "sender");
        if (jObj != null) {
            senderId = JsonParser.optLong(jObj, "id");
            senderName = JsonParser.optString(jObj, "name");
        }
        else {
            senderId = 0;
            senderName = null;
        }

        jObj = JsonParser.optJSONObject(json, "receiver");
        if (jObj != null) {
            receiverId = JsonParser.optLong(jObj, "id");
            receiverName = JsonParser.optString(jObj, "name");
        }
        else {
            receiverId = 0;
            receiverName = null;
        }

        jObj = JsonParser.optJSONObject(json, "metadata");
        if (jObj != null) {
            messageType = JsonParser.optString(jObj, "message_type");
            playerName = JsonParser.optString(jObj, "player_name");
            morale = JsonParser.optString(jObj, "morale");
            battleType = JsonParser.optString(jObj, "battle_type");
            leaderboardId = JsonParser.optInt(jObj, "leaderboard_id");
            messageSubType = JsonParser.optString(jObj, "message_sub_type");
            // A location object must hold both x and y. getString throws JSONException for a
            // missing key, and that exception escapes the constructor.
            JSONObject pos = JsonParser.optJSONObject(jObj, "location");
            if (pos != null) {
                locationX = pos.getString("x");
                locationY = pos.getString("y");
            }
            else {
                locationX = null;
                locationY = null;
            }
            JSONObject list = JsonParser.optJSONObject(jObj, "units");
            if (list != null) {
                // Every key of the units object is copied into the map, with its value read
                // through getString.
                Iterator<String> keys = list.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    units.put(key, list.getString(key));
                }
            }
            list = JsonParser.optJSONObject(jObj, "commanders");
            if (list != null) {
                // Only the first key the iterator yields is used as the commander id, and its
                // value becomes the name. An empty commanders object makes next() throw
                // NoSuchElementException.
                commanderId = list.keys().next();
                commanderName = list.getString(commanderId);
            }
            else {
                commanderId = null;
                commanderName = null;
            }

            eventType = JsonParser.optString(jObj, "event_type");
            eventName = JsonParser.optString(jObj, "event_name");
            alliedSpeedupKey = JsonParser.optString(jObj, "allied_speedup_key");
            eventTargetAmount = JsonParser.optString(jObj, "event_target_amount");
            eventTargetRef = JsonParser.optString(jObj, "event_target_ref");
            eventAction = JsonParser.optString(jObj, "event_action");
            eventTargetLevel = JsonParser.optString(jObj, "event_target_level");
            helperName = JsonParser.optString(jObj, "helper_name");
            senderVipLevel = JsonParser.optInt(jObj, "sender_vip_level");
        }
        else {
            // Without metadata, every metadata-derived field is assigned explicitly, because final
            // fields must be set on every path. Strings become null and the two ints become 0.
            messageType = null;
            playerName = null;
            morale = null;
            locationX = null;
            locationY = null;
            battleType = null;
            commanderId = null;
            commanderName = null;
            eventType = null;
            eventName = null;
            alliedSpeedupKey = null;
            eventTargetAmount = null;
            eventTargetRef = null;
            eventAction = null;
            eventTargetLevel = null;
            helperName = null;
            senderVipLevel = 0;
            leaderboardId = 0;
            messageSubType = null;
        }
    }

}
