/*
 * Captures one side of a battle from a JSON object: guild and player identity, strength,
 * commanders, unit lists, revival figures and fortification results. Every field is final and set
 * once in the constructor. Lists come from JsonParser.optObjectList with their element class, and
 * unit statistics come from UnitStat.parseAll. WDPlayerBattleReport builds one instance for the
 * attacker and one for the defender.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class WDBattleParticipant implements Serializable {
    private static final long serialVersionUID = 2137765118625068550L;
    
    public final long guildId;
    public final String guildName;
    /**
     * Raw List; the element class the constructor passes for it is PlayerCommander.
     */
    public final List playerCommanders;
    public final long playerId;
    public final String playerName;
    public final double playerStrength;
    public final List unitStats;
    public final int unitValueLost;
    /**
     * units, unitsRemaining and unitsRemainingPostRevival all hold WDPlayerUnit elements, so they
     * can be matched by unitId to compare counts before the battle, after it and after revival.
     */
    public final List units;
    public final List unitsRemaining;
    public final List unitsRemainingPostRevival;
    public final double unitsReviveRate;
    public final int unitsRevived;
    public final double wdFortificationAttackDamage;
    public final double wdFortificationInitialHealth;
    public final boolean wdFortificationIsDestroyed;
    public final long wdPlayerBattlePointsGained;
    
    public WDBattleParticipant(JSONObject jsonObject) {
        guildId = JsonParser.optLong(jsonObject, "guild_id");
        guildName = JsonParser.optString(jsonObject, "guild_name");
        playerCommanders = JsonParser.optObjectList(jsonObject, "player_commanders", PlayerCommander.class);
        playerId = JsonParser.optLong(jsonObject, "player_id");
        playerName = JsonParser.optString(jsonObject, "player_name");
        playerStrength = JsonParser.optDouble(jsonObject, "player_strength");
        // unit_stats is read as a JSON object, not an array. UnitStat.parseAll receives whatever
        // optJSONObject returned, null included, and turns it into the list.
        JSONObject unitStatsJson = JsonParser.optJSONObject(jsonObject, "unit_stats");
        unitStats = UnitStat.parseAll(unitStatsJson);
        unitValueLost = JsonParser.optInt(jsonObject, "unit_value_lost");
        units = JsonParser.optObjectList(jsonObject, "units", WDPlayerUnit.class);
        unitsRemaining = JsonParser.optObjectList(jsonObject, "units_remaining", WDPlayerUnit.class);
        unitsRemainingPostRevival = JsonParser.optObjectList(jsonObject, "units_remaining_post_revival", WDPlayerUnit.class);
        unitsReviveRate = JsonParser.optDouble(jsonObject, "units_revive_rate");
        unitsRevived = JsonParser.optInt(jsonObject, "units_revived");
        wdFortificationAttackDamage = JsonParser.optDouble(jsonObject, "wd_fortification_attack_damage");
        wdFortificationInitialHealth = JsonParser.optDouble(jsonObject, "wd_fortification_initial_health");
        wdFortificationIsDestroyed = JsonParser.optBoolean(jsonObject, "wd_fortification_is_destroyed");
        wdPlayerBattlePointsGained = JsonParser.optLong(jsonObject, "wd_player_battle_points_gained");
    }
}
