/*
 * Holds a player's purchase count for one sku, together with the time that count resets and a
 * version number, all read from a server reply.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class ItemsWithRecurrence implements Serializable {

    public final long playerId;
    public final Date resetTime;
    public final int skuId;
    public final int purchaseCounter;
    public final int version;

    public ItemsWithRecurrence(JSONObject jsonObject) {
        playerId = JsonParser.optLong(jsonObject, "player_id");
        // Read from the reset_time_ts key; JsonParser.optDate turns that value into a Date.
        resetTime = JsonParser.optDate(jsonObject, "reset_time_ts");
        skuId = JsonParser.optInt(jsonObject, "sku_id");
        purchaseCounter = JsonParser.optInt(jsonObject, "purchase_counter");
        version = JsonParser.optInt(jsonObject, "version");
    }

}
