/*
 * Battle result for one side's army, read from a single flat JSON object. It covers totals,
 * effectiveness, commanders, consumable item ids and the army itself. It also builds three
 * per-type compositions from prefixed keys of that same object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class ScsArmyBattleResult extends ReturnValue implements Serializable
{
    public final long playerId;
    public final long totalDamageDone;
    public final long totalAttack;
    public final long totalHealth;
    public final double armyEffectiveness;
    public final List scsCommanders;
    public final List consumableItemIds;
    public final PlayerArmy playerArmy;
    public final List compositions;
    
    public ScsArmyBattleResult(final JSONObject json) {
        // Created first so the three add calls at the end have a list to fill. The list keeps the
        // order mech, vehicle, aerial.
        this.compositions = new ArrayList();
        this.playerId = JsonParser.optLong(json, "player_id");
        this.totalDamageDone = JsonParser.optLong(json, "total_damage_done");
        this.totalAttack = JsonParser.optLong(json, "total_attack");
        this.totalHealth = JsonParser.optLong(json, "total_health");
        this.armyEffectiveness = JsonParser.optDouble(json, "army_effectiveness");
        this.scsCommanders = JsonParser.optObjectList(json, "scs_commanders", PlayerCommander.class);
        this.consumableItemIds = JsonParser.optIntList(json, "consumable_item_ids");
        this.playerArmy = JsonParser.optObject(json, "player_army", PlayerArmy.class);
        // Passes the whole json object, not a nested one. ScsArmyComposition picks out its keys by
        // prefix, such as "mech_base_attack".
        this.compositions.add(new ScsArmyComposition("mech", json));
        this.compositions.add(new ScsArmyComposition("vehicle", json));
        this.compositions.add(new ScsArmyComposition("aerial", json));
    }
}
