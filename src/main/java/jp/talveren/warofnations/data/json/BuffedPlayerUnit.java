/*
 * A PlayerUnit that also carries attack and health buffs and the unbuffed totals. These come
 * either from a JSON object or, for a bare unit id and quantity, from the unit's base stats.
 */
package jp.talveren.warofnations.data.json;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;

import org.json.JSONObject;

public class BuffedPlayerUnit extends PlayerUnit
{
    public final int attackBuff;
    public final int healthBuff;
    public final int totalUnbuffedAttack;
    public final int totalUnbuffedHealth;

    public BuffedPlayerUnit(JSONObject json)
    {
        super(json);
        attackBuff = JsonParser.optInt(json, "attack_buff");
        healthBuff = JsonParser.optInt(json, "health_buff");
        totalUnbuffedAttack = JsonParser.optInt(json, "total_unbuffed_attack");
        totalUnbuffedHealth = JsonParser.optInt(json, "total_unbuffed_health");
    }

    public BuffedPlayerUnit(int unitId, int quantity)
    {
        super(unitId, quantity);
        attackBuff = 0;
        healthBuff = 0;

        // Without JSON there are no buffs, so both buffs are 0 and the unbuffed values come from
        // the unit definition in the current component registry. An unknown unit id gives 0 for
        // both.
        Unit u = HCBaseApplication.currentComponentRegistry().getUnit(unitId);
        if(u != null){
            totalUnbuffedAttack = u.attackDamage;
            totalUnbuffedHealth = u.health;
        } else {
            totalUnbuffedAttack = 0;
            totalUnbuffedHealth = 0;
        }
    }
}
