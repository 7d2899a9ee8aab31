/*
 * Pairs an army slot id with a tech id, both read from a JSONObject into final fields.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayerArmyTech implements Serializable {
    public final int armySlotId;
    public final int techId;

    public PlayerArmyTech(JSONObject json) {
        this.armySlotId = JsonParser.optInt(json, "army_slot_id");
        this.techId = JsonParser.optInt(json, "tech_id");
    }
}
