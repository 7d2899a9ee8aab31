/*
 * Turns one side of a battle report JSON object into an immutable, serializable record. Plain
 * fields are read with the project's JsonParser helpers, and nested lists become DeployedArmy,
 * PlayerLoot, PlayerCommander or PlayerUnit objects. Several keys hold JSON as text that is parsed
 * a second time: commander XP, unit stats, revive stats, loot tokens and attribute info. Skill
 * info is kept as a transient JSONObject plus its text, and readObject rebuilds the object from
 * that text after Java deserialization. UnitStat and UnitTypeReviveStat hold the per-unit-type
 * entries of the two stat maps.
 */
package jp.talveren.warofnations.data.json;

import android.util.SparseArray;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.util.PlayerMinimalBattleHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleParticipant implements Serializable
{
    private static final long serialVersionUID = 7759423616075754642L;
    /**
     * The raw List and Map fields get their element types only from the constructor: alliedList
     * holds DeployedArmy, loot holds PlayerLoot, playerCommanders holds PlayerCommander, and
     * scoutUnits, units and unitsRemaining hold PlayerUnit.
     */
    public final List alliedList;
    public final long attackPointsDelta;
    public final long attackPointsGained;
    public final int commanderXpValueLost;
    public final boolean hasRangeIncreasingBuilding;
    public final List loot;
    public final int playerCommanderGearDamage;
    public final int playerCommanderGearHealth;
    public final List playerCommanders;
    /**
     * Filled from a string under player_commanders_xp_gained, which JsonParser.parseIntMap
     * decodes.
     */
    public final Map playerCommandersXpGained;
    public final long playerId;
    public final String playerName;
    public final int reservoirValueLost;
    public final int resourceLootValueLost;
    public final Resources resourcesGained;
    public final int resourcesGainedValue;
    public final List scoutUnits;
    public final int stolenResourcesValue;
    public final int townId;
    public final String townName;
    public final int townX;
    public final int townY;
    public final int unitValueLost;
    public final List units;
    public final int unitsRevived;
    public final List unitsRemaining;
    public final double unitsReviveRate;
    public final long gloryPoints;
    public final String rorMovementReport;
    public final int appliedAttackerMutantCommanderId;
    public final int appliedDefenderMutantCommanderType;
    public final int navigationMessageColour;
    public final int battleReportBuffPercentage;
    /**
     * Both stat maps are keyed by unit type id. Each is null, not empty, when its source text
     * yields no SparseArray.
     */
    public final Map unitStats;
    public final Map unitTypeReviveStats;
    public final int hasSpecialReviveRate;
    public final PlayerGeneralRankBoosts warRoomBoosts;
    public final List lootTokenList;
    public final boolean isAntiMissileActive;
    public final int antiMissileAccuracyDebuffPercent;
    public final int isMutantGeneralBuffApplied;
    public final int isAncientSkillsApplied;
    /**
     * org.json's JSONObject is not Serializable, so default serialization skips this field and
     * readObject rebuilds it from skillInfoText.
     */
    public transient JSONObject skillInfo;
    /**
     * Text form of skillInfo; this is what actually travels through serialization.
     */
    private final String skillInfoText;
    public final boolean defenderAscendantStatus;
    /**
     * Unlike most other fields this is not final, because the constructor may assign it up to three
     * times while picking an entry.
     */
    public AttributeInfo attributeInfo;



    /**
     * Among the fields, only skillInfoText depends on an earlier assignment, since it is copied
     * from skillInfo. Malformed attribute_info text makes the constructor throw a
     * RuntimeException; for other keys, missing values are left to whatever the JsonParser helpers
     * return.
     */
    public BattleParticipant(JSONObject json)
    {
        this.alliedList = JsonParser.optObjectList(json, "allied_list", DeployedArmy.class);
        this.commanderXpValueLost = JsonParser.optInt(json, "commander_xp_value_lost");
        this.hasRangeIncreasingBuilding = JsonParser.optBoolean(json, "has_range_increasing_building");
        this.loot = JsonParser.optObjectList(json, "loot", PlayerLoot.class);
        this.playerCommanderGearDamage = JsonParser.optInt(json, "player_commander_gear_damage");
        this.playerCommanderGearHealth = JsonParser.optInt(json, "player_commander_gear_health");
        this.playerCommanders = JsonParser.optObjectList(json, "player_commanders", PlayerCommander.class);
        this.playerCommandersXpGained = JsonParser.parseIntMap(JsonParser.optString(json, "player_commanders_xp_gained"));
        this.playerId = JsonParser.optLong(json, "player_id");
        this.playerName = JsonParser.optString(json, "player_name");
        this.reservoirValueLost = JsonParser.optInt(json, "reservoir_value_lost");
        this.resourceLootValueLost = JsonParser.optInt(json, "resource_loot_value_lost");

        JSONObject resourcesGainedJson = JsonParser.optJSONObject(json, "resources_gained");
        // resourcesGained is final, so both branches assign it; when optJSONObject returns null,
        // the field is null.
        if (resourcesGainedJson != null){
            this.resourcesGained = new Resources(resourcesGainedJson);
        } else {
            this.resourcesGained = null;
        }

        this.resourcesGainedValue = JsonParser.optInt(json, "resources_gained_value");
        this.scoutUnits = JsonParser.optObjectList(json, "scout_units", PlayerUnit.class);

        this.stolenResourcesValue = JsonParser.optInt(json, "stolen_resources_value");
        this.townId = JsonParser.optInt(json, "town_id");
        this.townName = JsonParser.optString(json, "town_name");
        this.townX = JsonParser.optInt(json, "town_x");
        this.townY = JsonParser.optInt(json, "town_y");
        this.unitValueLost = JsonParser.optInt(json, "unit_value_lost");
        this.units = JsonParser.optObjectList(json, "units", PlayerUnit.class);
        this.unitsRemaining = JsonParser.optObjectList(json, "units_remaining", PlayerUnit.class);
        this.unitsRevived = JsonParser.optInt(json, "units_revived");
        this.unitsReviveRate = JsonParser.optDouble(json, "units_revive_rate");
        this.gloryPoints = JsonParser.optLong(json, "glory_points");
        this.appliedAttackerMutantCommanderId = JsonParser.optInt(json, "applied_attacker_mutant_commander_id");
        this.appliedDefenderMutantCommanderType = JsonParser.optInt(json, "applied_defender_mutant_commander_type");
        this.rorMovementReport = JsonParser.optString(json, "ror_movement_report");
        this.navigationMessageColour = JsonParser.optInt(json, "navigation_message_colour");
        this.battleReportBuffPercentage = JsonParser.optInt(json, "battle_report_buff_percentage");

        // SparseArray keeps its keys sorted, so copying it index by index into a LinkedHashMap
        // gives a map that iterates in ascending unit type id.
        SparseArray unitStatsSparse = JsonParser.parseSparseJsonObjects(JsonParser.optString(json, "unit_stats"));
        if (unitStatsSparse == null) {
            this.unitStats = null;
        } else {
            this.unitStats = new LinkedHashMap<Integer, UnitStat>();
            for (int typeIndex = 0; typeIndex < unitStatsSparse.size(); typeIndex++) {
                int unitTypeId = unitStatsSparse.keyAt(typeIndex);
                // keyAt gives the key at this index and get looks the value up by that key. The
                // cast relies on parseSparseJsonObjects storing JSONObjects.
                this.unitStats.put(unitTypeId, new UnitStat((JSONObject)unitStatsSparse.get(unitTypeId)));
            }
        }

        SparseArray unitRevivedStatsSparse = JsonParser.parseSparseJsonObjects(JsonParser.optString(json, "unit_type_revived_stats"));
        if (unitRevivedStatsSparse == null) {
            this.unitTypeReviveStats = null;
        } else {
            this.unitTypeReviveStats = new LinkedHashMap<Integer, UnitTypeReviveStat>();
            for (int typeIndex = 0; typeIndex < unitRevivedStatsSparse.size(); typeIndex++) {
                int unitTypeId = unitRevivedStatsSparse.keyAt(typeIndex);
                this.unitTypeReviveStats.put(unitTypeId, new UnitTypeReviveStat((JSONObject)unitRevivedStatsSparse.get(unitTypeId)));
            }
        }

        this.hasSpecialReviveRate = JsonParser.optInt(json, "has_special_revive_rate");
        this.attackPointsGained = JsonParser.optLong(json, "attack_points_gained");
        this.attackPointsDelta = JsonParser.optLong(json, "attack_points_delta");

        // When war_room_boost_map is absent, warRoomBoosts is null rather than an empty boost
        // object.
        JSONArray warRoomBoostArray = JsonParser.optJSONArray(json, "war_room_boost_map");
        if (warRoomBoostArray != null)
        {
            warRoomBoosts = new PlayerGeneralRankBoosts(warRoomBoostArray);
        }
        else
        {
            warRoomBoosts = null;
        }

        // loot_token_json arrives as text, and PlayerMinimalBattleHelper decodes it into pairs of
        // ints.
        this.lootTokenList = PlayerMinimalBattleHelper.parseIntPairs(JsonParser.optString(json, "loot_token_json"));

        // Anti-missile
        this.isAntiMissileActive = JsonParser.optBoolean(json, "is_anti_missile_active");

        // Mutant general buff
        this.isMutantGeneralBuffApplied = JsonParser.optInt(json, "is_mutant_general_buff_applied");
        this.antiMissileAccuracyDebuffPercent = JsonParser.optInt(json, "anti_missile_accuracy_debuff_percent");
        this.isAncientSkillsApplied = JsonParser.optInt(json, "is_ancient_skills_applied");
        this.skillInfo = JsonParser.optJSONObject(json, "skill_info");
        // Must run after skillInfo is set, because the serialized text is taken from it.
        this.skillInfoText = this.skillInfo == null ? null : this.skillInfo.toString();
        // Attribute System
        String attributeInfoString = JsonParser.optString(json, "attribute_info");

        // An empty string or the text "[]" means no attribute. "[]" is a JSON array, which new
        // JSONObject would reject, so it is screened out before parsing.
        if (attributeInfoString == null || attributeInfoString.equalsIgnoreCase("") || attributeInfoString.equalsIgnoreCase("[]")){
            this.attributeInfo = null;
        } else {
            try{
                // Take the first of the entries "1", "2", "3" that has a class id
                JSONObject attributeJSON = new JSONObject(attributeInfoString);
                // Example: for {"1":{"class_id":0},"2":{"class_id":4}}, entry 1 is read but has
                // classId 0, so entry 2 is read and kept and entry 3 is never looked at. If
                // neither 1 nor 2 qualifies, whatever the lookup of "3" returns is kept, even when
                // it is null or has classId 0.
                this.attributeInfo = JsonParser.optObject(attributeJSON, "1", AttributeInfo.class);
                if (this.attributeInfo == null || this.attributeInfo.classId == 0) {
                    this.attributeInfo = JsonParser.optObject(attributeJSON, "2", AttributeInfo.class);
                }
                if (this.attributeInfo == null || this.attributeInfo.classId == 0) {
                    this.attributeInfo = JsonParser.optObject(attributeJSON, "3", AttributeInfo.class);
                }
            } catch (JSONException e){
                // Wraps the checked parse error so the constructor, which declares no exceptions,
                // fails outright on malformed attribute_info text.
                throw new RuntimeException(e);
            }
        }

        this.defenderAscendantStatus = JsonParser.optBoolean(json, "defender_ascendant_status");
    }

    public List getPlayerCommanders() {
        return playerCommanders;
    }

    /**
     * defaultReadObject restores every non-transient field, including skillInfoText, so it must
     * come first. The JSONObject is then rebuilt from that text, and a parse failure is reported
     * as InvalidObjectException, so it surfaces as an IOException from deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            this.skillInfo = skillInfoText == null ? null : new JSONObject(skillInfoText);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    /**
     * Per-unit-type combat figures from the unit_stats text, one instance per map entry.
     */
    public static class UnitStat implements Serializable
    {
        private static final long serialVersionUID = 1209665482937128814L;

        public final double attackDamage;
        public final double health;
        public final int accuracyPercent;
        public final double attackMinDamage;


        public UnitStat(JSONObject json)
        {
            this.attackDamage = JsonParser.optDouble(json, "attack_damage");
            this.health = JsonParser.optDouble(json, "health");
            this.accuracyPercent = JsonParser.optInt(json, "accuracy_percent");
            // attack_min_damage is read as an int and widened to double, so this field only ever
            // holds whole numbers.
            this.attackMinDamage = JsonParser.optInt(json, "attack_min_damage");
        }
    }

    /**
     * Per-unit-type revive figures from the unit_type_revived_stats text, one instance per map
     * entry.
     */
    public static class UnitTypeReviveStat implements Serializable
    {
        private static final long serialVersionUID = 1209665482937128814L;

        public final double percent;
        public final boolean isGalaxy;
        public final int reviveCount;

        public UnitTypeReviveStat(JSONObject json)
        {
            this.percent = JsonParser.optDouble(json, "percent");
            // True only when is_galaxy is exactly 1; 0 or 2 give false.
            this.isGalaxy = JsonParser.optInt(json, "is_galaxy") == 1;
            this.reviveCount = JsonParser.optInt(json, "revive_count");
        }
    }

    /**
     * Labels keep an m prefix, and some differ from the field names: lootTokenList prints as
     * lootTokenMap, appliedAttackerMutantCommanderId as mParticipantCommanderID,
     * appliedDefenderMutantCommanderType as mParticipantCommanderType, skillInfo as
     * mAppliedSkillInfo and battleReportBuffPercentage as mTempBuffPercent.
     */
    @Override
    public String toString() {
        return "BattleParticipant{" +
                "mAlliedList=" + alliedList +
                ", mAttackPointsDelta=" + attackPointsDelta +
                ", mAttackPointsGained=" + attackPointsGained +
                ", mCommanderXpValueLost=" + commanderXpValueLost +
                ", mHasRangeIncreasingBuilding=" + hasRangeIncreasingBuilding +
                ", mLoot=" + loot +
                ", mPlayerCommanderGearDamage=" + playerCommanderGearDamage +
                ", mPlayerCommanderGearHealth=" + playerCommanderGearHealth +
                ", mPlayerCommanders=" + playerCommanders +
                ", mPlayerCommandersXpGained=" + playerCommandersXpGained +
                ", mPlayerId=" + playerId +
                ", mPlayerName='" + playerName + '\'' +
                ", mReservoirValueLost=" + reservoirValueLost +
                ", mResourceLootValueLost=" + resourceLootValueLost +
                ", mResourcesGained=" + resourcesGained +
                ", mResourcesGainedValue=" + resourcesGainedValue +
                ", mScoutUnits=" + scoutUnits +
                ", mStolenResourcesValue=" + stolenResourcesValue +
                ", mTownId=" + townId +
                ", mTownName='" + townName + '\'' +
                ", mTownX=" + townX +
                ", mTownY=" + townY +
                ", mUnits=" + units +
                ", mUnitsRemaining=" + unitsRemaining +
                ", mUnitsRevived=" + unitsRevived +
                ", mUnitsReviveRate=" + unitsReviveRate +
                ", mUnitStats=" + unitStats +
                ", mUnitTypeReviveStats=" + unitTypeReviveStats +
                ", mHasSpecialReviveRate=" + hasSpecialReviveRate +
                ", mUnitValueLost=" + unitValueLost +
                ", mWarRoomBoosts=" + warRoomBoosts +
                ", mGloryPoints=" + gloryPoints +
                ", lootTokenMap=" + lootTokenList +
                ", mIsAntiMissileActive=" + isAntiMissileActive +
                ", mAntiMissileAccuracyDebuffPercent=" + antiMissileAccuracyDebuffPercent +
                ", mParticipantCommanderID=" + appliedAttackerMutantCommanderId +
                ", mParticipantCommanderType=" + appliedDefenderMutantCommanderType +
                ", mIsMutantGeneralBuffApplied=" + isMutantGeneralBuffApplied +
                ", mIsAncientSkillsApplied=" + isAncientSkillsApplied +
                ", mAppliedSkillInfo=" + skillInfo +
                ", mAttributeInfo=" + attributeInfo +
                ", mTempBuffPercent=" + battleReportBuffPercentage +
                '}';
    }

}
