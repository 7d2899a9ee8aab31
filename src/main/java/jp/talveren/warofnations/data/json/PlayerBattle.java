/*
 * Full battle report extending the minimal battle record. The constructor lets the base class read
 * its part of the JSON, then reads the hex position, attacker, defender, invasion status,
 * starvation and the battle's own scalar fields. Attacker and defender are parsed into
 * BattleParticipant objects, and some of their values are copied into inherited fields, so code
 * that only knows the base type still sees names, ids and loot. Every own field is final and set
 * once here, and toString prints both own and inherited values.
 */
package jp.talveren.warofnations.data.json;

import java.util.Date;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerBattle extends PlayerMinimalBattle {
    private static final long serialVersionUID = -3895149719143026862L;
    public final BattleParticipant attacker;
    public final InvasionInfo battleInvasionStatus;
    public final int battleRounds;
    public final String battleType;
    public final int buildingCurrentHealth;
    public final boolean buildingDestroyed2;
    public final int buildingTypeId;
    public final int capacity;
    public final BattleParticipant defender;
    public final int deltaTimeBattleStart;
    public final String depletableResourceLeft;
    public final String failureCode;
    public final int invasionId;
    public final int invasionStatus;
    public final int invasionWaveId;
    public final boolean isOccupationBattle;
    public final boolean isOccupied;
    public final String occupiedPlayerName;
    public final long playerId;
    public final int reportLevel;
    public final int resourcePatchLevel;
    public final Starvation starvation;
    public final int stealableAmount;
    public final Date timeBattleStartTs;
    public final int timeBattleTotalTime;
    public final int specialBuffPlayerItem;
    public final String roundInfos;

    public PlayerBattle(JSONObject jsonObject) {
        // super must run first. The inherited fields assigned below are set after the base
        // constructor and so replace anything it stored in them.
        super(jsonObject);
        int hexX = JsonParser.optInt(jsonObject, "hex_x");
        int hexY = JsonParser.optInt(jsonObject, "hex_y");
        // location is rebuilt from the top-level hex_x and hex_y keys.
        this.location = new HexCoord(hexX, hexY);
        JSONObject attackerJson = JsonParser.optJSONObject(jsonObject, "attacker");
        // Null when there is no attacker object, in which case none of the attacker-derived
        // inherited fields below are touched.
        this.attacker = attackerJson != null ? new BattleParticipant(attackerJson) : null;
        // set fields from inner objects
        if (this.attacker != null) {
            this.attackerPlayerId = this.attacker.playerId;
            this.attackerPlayerName = this.attacker.playerName;
            this.attackerResourcesGained = this.attacker.resourcesGained;
            this.attackerLootTokens = this.attacker.lootTokenList;
            // Loot ids are read from the raw attacker JSON, not from BattleParticipant. Only a
            // non-empty array replaces lootIds; a missing or empty array leaves it unchanged. For
            // [{"loot_id":3},{"loot_id":7}] the list is cleared and becomes [3, 7]. lootIds must
            // already be a non-null list at this point.
            JSONArray loot = JsonParser.optJSONArray(attackerJson, "loot");
            if (loot != null && loot.length() != 0) {
                this.lootIds.clear();
                for (int i = 0; i < loot.length(); i++) {
                    // An entry that is not an object, or lacks an integer loot_id, prints a stack
                    // trace and is skipped, so the other entries still load.
                    try {
                        this.lootIds.add(loot.getJSONObject(i).getInt("loot_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        JSONObject invasionStatusJson = JsonParser.optJSONObject(jsonObject, "battle_invasion_status");
        this.battleInvasionStatus = invasionStatusJson != null ? new InvasionInfo(invasionStatusJson) : null;
        this.battleRounds = JsonParser.optInt(jsonObject, "battle_rounds");
        this.battleType = JsonParser.optString(jsonObject, "battle_type");
        this.buildingCurrentHealth = JsonParser.optInt(jsonObject, "building_current_health");
        // The JSON key building_destroyed is stored in buildingDestroyed2.
        this.buildingDestroyed2 = JsonParser.optBoolean(jsonObject, "building_destroyed");
        this.buildingTypeId = JsonParser.optInt(jsonObject, "building_type_id");
        this.capacity = JsonParser.optInt(jsonObject, "capacity");
        JSONObject defenderJson = JsonParser.optJSONObject(jsonObject, "defender");
        // Defender handling matches the attacker's, but it copies the town name and takes no loot
        // ids.
        this.defender = defenderJson != null ? new BattleParticipant(defenderJson) : null;
        // set fields from inner objects
        if (this.defender != null) {
            this.defenderPlayerId = this.defender.playerId;
            this.defenderPlayerName = this.defender.playerName;
            this.defenderTownName = this.defender.townName;
            this.defenderLootTokens = this.defender.lootTokenList;
        }
        this.deltaTimeBattleStart = JsonParser.optInt(jsonObject, "delta_time_battle_start");
        this.depletableResourceLeft = JsonParser.optString(jsonObject, "depletable_resource_left");
        this.failureCode = JsonParser.optString(jsonObject, "failure_code");
        this.invasionId = JsonParser.optInt(jsonObject, "invasion_id");
        this.invasionStatus = JsonParser.optInt(jsonObject, "invasion_status");
        this.invasionWaveId = JsonParser.optInt(jsonObject, "invasion_wave_id");
        this.isOccupationBattle = JsonParser.optBoolean(jsonObject, "is_occupation_battle");
        this.isOccupied = JsonParser.optBoolean(jsonObject, "is_occupied");
        this.occupiedPlayerName = JsonParser.optString(jsonObject, "occupied_player_name");
        this.playerId = JsonParser.optLong(jsonObject, "player_id");
        this.reportLevel = JsonParser.optInt(jsonObject, "report_level");
        this.resourcePatchLevel = JsonParser.optInt(jsonObject, "resource_patch_level");
        JSONObject starvationJson = JsonParser.optJSONObject(jsonObject, "starvation");
        // Like the battle invasion status, this is a nested object when present and null
        // otherwise.
        this.starvation = starvationJson != null ? new Starvation(starvationJson) : null;
        this.stealableAmount = JsonParser.optInt(jsonObject, "stealable_amount");
        this.timeBattleStartTs = JsonParser.optDate(jsonObject, "time_battle_start_ts");
        this.timeBattleTotalTime = JsonParser.optInt(jsonObject, "time_battle_total_time");
        this.specialBuffPlayerItem = JsonParser.optInt(jsonObject, "special_buff_player_item");
        // round_infos is kept as a plain string and not parsed further.
        this.roundInfos = JsonParser.optString(jsonObject, "round_infos");
    }

    @Override
    public String toString() {
        return "PlayerBattle{" +
                "mAttacker=" + attacker +
                ", mBattleInvasionStatus=" + battleInvasionStatus +
                ", mBattleRounds=" + battleRounds +
                ", mBattleType='" + battleType + '\'' +
                ", mBuildingCurrentHealth=" + buildingCurrentHealth +
                ", mBuildingDestroyed=" + buildingDestroyed2 +
                ", mBuildingTypeId=" + buildingTypeId +
                ", mCapacity=" + capacity +
                ", mDefender=" + defender +
                ", mDeltaTimeBattleStart=" + deltaTimeBattleStart +
                ", mDepletableResourceLeft='" + depletableResourceLeft + '\'' +
                ", mFailureCode='" + failureCode + '\'' +
                ", mInvasionId=" + invasionId +
                ", mInvasionStatus=" + invasionStatus +
                ", mInvasionWaveId=" + invasionWaveId +
                ", mIsOccupationBattle=" + isOccupationBattle +
                ", mIsOccupied=" + isOccupied +
                ", mOccupiedPlayerName='" + occupiedPlayerName + '\'' +
                ", mPlayerId=" + playerId +
                ", mReportLevel=" + reportLevel +
                ", mResourcePatchLevel=" + resourcePatchLevel +
                ", mStarvation=" + starvation +
                ", mStealableAmount=" + stealableAmount +
                ", mTimeBattleStart=" + timeBattleStartTs +
                ", mTimeBattleTotalTime=" + timeBattleTotalTime +
                ", mSpecialBootItem=" + specialBuffPlayerItem +
                ", mbattleRoundInfos='" + roundInfos + '\'' +
                // base type members
                ", mAttackerPlayerId=" + attackerPlayerId +
                ", mAttackerPlayerName='" + attackerPlayerName + '\'' +
                ", mAttackerResourcesGained=" + attackerResourcesGained +
                ", mAttackType=" + attackType +
                ", mBuildingDestroyed=" + buildingDestroyed2 +
                ", mBuildingId=" + buildingId +
                ", mDefenderPlayerId=" + defenderPlayerId +
                ", mDefenderPlayerName='" + defenderPlayerName + '\'' +
                ", mDefenderTownName='" + defenderTownName + '\'' +
                ", mDeltaTimeBattleComplete=" + deltaTimeBattleComplete +
                ", mBuildingLevel=" + buildingLevel +
                ", mId=" + battleId +
                ", mIsStarvation=" + isStarvation +
                ", mLocation=" + location +
                ", mLootIds=" + lootIds +
                ", mResourcePatchId=" + resourcePatchId +
                ", mTimeBattleComplete=" + timeBattleComplete +
                ", mTownMorale=" + townMorale +
                ", mWinner=" + winner +
                ", attackerLootTokenMap=" + attackerLootTokens+
                ", defenderLootTokenMap=" + defenderLootTokens +
                '}';
    }
}
