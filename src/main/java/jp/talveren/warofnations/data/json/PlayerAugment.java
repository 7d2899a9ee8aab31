/*
 * Count of one augment type a player holds, filled either by the mapper through the no-argument
 * constructor or from a JSONObject through JsonParser.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class PlayerAugment implements Serializable {
    private static final long serialVersionUID = -2785043150188623557L;
    public int augmentId;
    public int quantity;

    public PlayerAugment(){}

    public PlayerAugment(JSONObject json) {
        this.augmentId = JsonParser.optInt(json, "augment_id");
        this.quantity = JsonParser.optInt(json, "quantity");
    }
}
