/*
 * Immutable snapshot of one army slot, built from a JSONObject. Scalar stats come from
 * JsonParser's single-value helpers. The nested arrays become lists of PlayerCommander,
 * BuffedPlayerUnit, UnitTypeComposition and EventLock objects, and player_commander_ids becomes a
 * list of ints. The lists are untyped, so readers must cast elements to those classes.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PlayerArmy implements Serializable {
    public final List playerCommanderIds;
    public final List playerCommanders;
    public final List troops;
    public final List troopComposition;
    public final long buffedAttack;
    public final long buffedHealth;
    public final Date lastUpdateDamageTime;
    public final long totalDamage;
    public final List lockedEventIds;
    public final int slotId;
    public final long repairAmount;
    public final int unlockTierId;

    public PlayerArmy(JSONObject json) {
        this.playerCommanderIds = JsonParser.optIntList(json, "player_commander_ids");
        this.playerCommanders = JsonParser.optObjectList(json, "player_commanders", PlayerCommander.class);
        this.troops = JsonParser.optObjectList(json, "troops", BuffedPlayerUnit.class);
        this.troopComposition = JsonParser.optObjectList(json, "troop_composition", UnitTypeComposition.class);
        this.buffedAttack = JsonParser.optLong(json, "buffed_attack");
        this.buffedHealth = JsonParser.optLong(json, "buffed_health");
        this.lastUpdateDamageTime = JsonParser.optDate(json, "last_update_damage_time");
        this.totalDamage = JsonParser.optLong(json, "total_damage");
        this.lockedEventIds = JsonParser.optObjectList(json, "locked_event_ids", EventLock.class);
        this.slotId = JsonParser.optInt(json, "slot_id");
        this.repairAmount = JsonParser.optLong(json, "repair_amount");
        // Both branches assign the final field, giving 0 when json is null or has no
        // unlock_tier_id key.
        if (json != null && json.has("unlock_tier_id")) {
            this.unlockTierId = JsonParser.optInt(json, "unlock_tier_id");
        } else {
            this.unlockTierId = 0;
        }
    }
}
