/*
 * Reads one army type's base and buff values for attack and health, from keys built by prefixing
 * the type name.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class ScsArmyComposition extends ReturnValue implements Serializable
{
    public final String compositionType;
    public final long attackBuff;
    public final long healthBuff;
    public final long baseAttack;
    public final long baseHealth;
    
    public ScsArmyComposition(final String compositionType, final JSONObject json) {
        this.compositionType = compositionType;
        // With compositionType "aerial", the keys read are aerial_base_attack, aerial_base_health,
        // aerial_attack_buff and aerial_health_buff. The type string is stored as given.
        this.baseAttack = JsonParser.optLong(json, compositionType + "_base_attack");
        this.baseHealth = JsonParser.optLong(json, compositionType + "_base_health");
        this.attackBuff = JsonParser.optLong(json, compositionType + "_attack_buff");
        this.healthBuff = JsonParser.optLong(json, compositionType + "_health_buff");
    }
}
