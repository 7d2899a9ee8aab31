/*
 * Pairs the attacker's and defender's army results with the winner flag. Each side is parsed from
 * its own nested object into an ScsArmyBattleResult, which in turn builds its compositions.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class ScsBattleResult extends ReturnValue implements Serializable
{
    public final ScsArmyBattleResult attacker;
    public final ScsArmyBattleResult defender;
    public final boolean attackerWins;
    
    public ScsBattleResult(final JSONObject json) {
        this.attacker = JsonParser.optObject(json, "attacker", ScsArmyBattleResult.class);
        this.defender = JsonParser.optObject(json, "defender", ScsArmyBattleResult.class);
        this.attackerWins = JsonParser.optBoolean(json, "attacker_wins");
    }
}
