/*
 * Builds a battle summary from one server JSON object, reading each field by its key and combining
 * the x/y pair into a hex coordinate. When the payload has a negative delta but no completion
 * timestamp, the completion time is computed from the application's server clock, so the resource
 * manager must be reachable through HCBaseApplication before any instance is built. The loot token
 * strings are handed to PlayerMinimalBattleHelper to become lists, and toString prints the parsed
 * fields for logging.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.PlayerMinimalBattleHelper;

import org.json.JSONObject;

public class PlayerMinimalBattle implements Serializable {

    private static final long serialVersionUID = 6111113799195055807L;
    public long attackerPlayerId;
    public String attackerPlayerName;
    /**
     * Stays null when the payload has no attacker_resources_gained object, so callers must check
     * it before use.
     */
    public Resources attackerResourcesGained;
    public final int attackType;
    public final boolean buildingDestroyed;
    public final int buildingId;
    public final int buildingLevel;
    public long defenderPlayerId;
    public String defenderPlayerName;
    public String defenderTownName;
    /**
     * Seconds relative to the server clock; a negative value is used to fill timeBattleComplete
     * only when the absolute timestamp is absent.
     */
    public final int deltaTimeBattleComplete;
    public final int battleId;
    public final boolean isStarvation;
    public final List lootIds;
    public HexCoord location;
    public final int resourcePatchId;
    public Date timeBattleComplete;
    public final int townMorale;
    public final int winner;

    public List attackerLootTokens;
    public List defenderLootTokens;

    /**
     * Each final field is assigned once in a single pass over the source; deltaTimeBattleComplete
     * and timeBattleComplete must both be read before the fallback below runs.
     */
    public PlayerMinimalBattle(JSONObject source) {
        attackType = JsonParser.optInt( source, "attack_type" );
        attackerPlayerId = JsonParser.optLong( source, "attacker_player_id" );
        attackerPlayerName = JsonParser.optString( source, "attacker_player_name" );
        JSONObject jAttackerResources = JsonParser.optJSONObject( source, "attacker_resources_gained" );
        if (jAttackerResources != null) {
            attackerResourcesGained = new Resources(jAttackerResources);
        } else {
            attackerResourcesGained = null;
        }
        buildingDestroyed = JsonParser.optBoolean( source, "building_destroyed" );
        buildingId = JsonParser.optInt( source, "building_id" );
        buildingLevel = JsonParser.optInt( source, "building_level" );
        defenderPlayerId = JsonParser.optLong( source, "defender_player_id" );
        defenderPlayerName = JsonParser.optString( source, "defender_player_name" );
        defenderTownName = JsonParser.optString( source, "defender_town_name" );
        deltaTimeBattleComplete = JsonParser.optInt( source, "delta_time_battle_complete" );
        battleId = JsonParser.optInt( source, "id" );
        isStarvation = JsonParser.optBoolean( source, "is_starvation" );
        lootIds = JsonParser.optIntList( source, "loot_ids" );
        resourcePatchId = JsonParser.optInt( source, "resource_patch_id" );
        timeBattleComplete = JsonParser.optDate( source, "time_battle_complete_ts" );
        townMorale = JsonParser.optInt( source, "town_morale" );
        winner = JsonParser.optInt( source, "winner" );
        final int x = JsonParser.optInt( source, "x" );
        final int y = JsonParser.optInt( source, "y" );
        // The coordinate object is built even when x and y are absent from the payload, so this
        // constructor never leaves location null.
        location = new HexCoord( x,y );

        // Derive the completion time from the server clock when only the delta is given
        if (deltaTimeBattleComplete < 0 && null == timeBattleComplete) {
            // The delta is scaled to milliseconds with a long factor, so the product cannot
            // overflow int; for example a delta of -90 gives server time minus 90000 ms.
            timeBattleComplete = new Date( HCBaseApplication.getInstance().getResourceManager().getServerTime() + deltaTimeBattleComplete * 1000L );
        }

        // Both token fields hold JSON encoded as a string rather than a nested array, so the raw
        // text is read first and then parsed into int pairs.
        attackerLootTokens = PlayerMinimalBattleHelper.parseIntPairs(JsonParser.optString( source, "attacker_loot_token_json" ));
        defenderLootTokens = PlayerMinimalBattleHelper.parseIntPairs(JsonParser.optString( source, "defender_loot_token_json" ));
    }
    

    /**
     * The labels are fixed strings that keep an m prefix and call the token lists maps, so they do
     * not follow field renames; buildingLevel is printed after the delta rather than beside
     * buildingId.
     */
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("PlayerMinimalBattle{mAttackerPlayerId=");
        builder.append(attackerPlayerId);
        builder.append(", mAttackerPlayerName='");
        builder.append(attackerPlayerName);
        builder.append("', mAttackerResourcesGained=");
        builder.append(attackerResourcesGained);
        builder.append(", mAttackType=");
        builder.append(attackType);
        builder.append(", mBuildingDestroyed=");
        builder.append(buildingDestroyed);
        builder.append(", mBuildingId=");
        builder.append(buildingId);
        builder.append(", mDefenderPlayerId=");
        builder.append(defenderPlayerId);
        builder.append(", mDefenderPlayerName='");
        builder.append(defenderPlayerName);
        builder.append("'");
        builder.append(", mDefenderTownName='");
        builder.append(defenderTownName);
        builder.append("', mDeltaTimeBattleComplete=");
        builder.append(deltaTimeBattleComplete);
        builder.append(", mBuildingLevel=");
        builder.append(buildingLevel);
        builder.append(", mId=");
        builder.append(battleId);
        builder.append(", mIsStarvation=");
        builder.append(isStarvation);
        builder.append(", mLocation=");
        builder.append(location);
        builder.append(", mLootIds=");
        builder.append(lootIds);
        builder.append(", mResourcePatchId=");
        builder.append(resourcePatchId);
        builder.append(", mTimeBattleComplete=");
        builder.append(timeBattleComplete);
        builder.append(", mTownMorale=");
        builder.append(townMorale);
        builder.append(", mWinner=");
        builder.append(winner);
        builder.append(", attackerLootTokenMap=");
        builder.append(attackerLootTokens);
        builder.append(", defenderLootTokenMap=");
        builder.append(defenderLootTokens);
        builder.append("}");
        return builder.toString();
    }
}
