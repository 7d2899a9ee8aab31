package jp.talveren.warofnations.data.databasetable;
import android.database.Cursor;
import java.util.List;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseOutputSource;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.Achievement$ColumnName;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.Buff$ColumnName;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.BuffReq$ColumnName;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.Building$ColumnName;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearLevel;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.EventLeague;
import jp.talveren.warofnations.data.databaserow.EventLootPopup;
import jp.talveren.warofnations.data.databaserow.EventLootTable;
import jp.talveren.warofnations.data.databaserow.GameNews;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.GoalRequirement;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.InstantSpeedupCost;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemQuantityPrice;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.Level;
import jp.talveren.warofnations.data.databaserow.LockboxEvent;
import jp.talveren.warofnations.data.databaserow.LockboxLootTable;
import jp.talveren.warofnations.data.databaserow.LoginPopupConfig;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.LootGroup;
import jp.talveren.warofnations.data.databaserow.LootTable;
import jp.talveren.warofnations.data.databaserow.NpcHexUnit;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.TechTree;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.UnitType;
import jp.talveren.warofnations.data.databaserow.WdFortification;

/**
 * Abstract base over DatabaseTable. For each table it adds a row count and an unfiltered list
 * accessor, plus a schema probe and writers that copy row fields into a DatabaseOutputSource keyed
 * by column name.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {
    private static final Criteria emptyCriteria = new Criteria();

    /**
     * Counts rows by opening a cursor over the whole table with an empty Criteria and the row
     * projection, so an empty table yields 0. The cursor is closed before the count is returned.
     */
    public int getTeleportOutpostRestrictionCount(DatabaseAdapter dbAdapter) {
        Criteria criteria = new Criteria();
        Cursor cursor = getCursor(dbAdapter, criteria, "teleport_outpost_restriction", TeleportOutpostRestriction.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Delegates to the Criteria overload with a freshly built Criteria, so every call starts from
     * an unmodified one.
     */
    public List<TeleportOutpostRestriction> getTeleportOutpostRestrictions(DatabaseAdapter dbAdapter) {
        return getTeleportOutpostRestrictions(dbAdapter, new Criteria());
    }

    /**
     * Same count pattern as getTeleportOutpostRestrictionCount, over "town_expansion" with the
     * TownExpansion projection.
     */
    public int getTownExpansionCount(DatabaseAdapter dbAdapter) {
        Criteria criteria = new Criteria();
        Cursor cursor = getCursor(dbAdapter, criteria, "town_expansion", TownExpansion.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Delegates with a freshly built Criteria, as getTeleportOutpostRestrictions does.
     */
    public List<TownExpansion> getTownExpansions(DatabaseAdapter dbAdapter) {
        return getTownExpansions(dbAdapter, new Criteria());
    }

    /**
     * Same count pattern as getTeleportOutpostRestrictionCount, over "unit" with the Unit
     * projection.
     */
    public int getUnitCount(DatabaseAdapter dbAdapter) {
        Criteria criteria = new Criteria();
        Cursor cursor = getCursor(dbAdapter, criteria, "unit", Unit.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Delegates with a freshly built Criteria, as getTeleportOutpostRestrictions does.
     */
    public List<Unit> getUnits(DatabaseAdapter dbAdapter) {
        return getUnits(dbAdapter, new Criteria());
    }

    /**
     * Same count pattern as getTeleportOutpostRestrictionCount, over "unit_type" with the UnitType
     * projection.
     */
    public int getUnitTypeCount(DatabaseAdapter dbAdapter) {
        Criteria criteria = new Criteria();
        Cursor cursor = getCursor(dbAdapter, criteria, "unit_type", UnitType.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Delegates with a freshly built Criteria, as getTeleportOutpostRestrictions does.
     */
    public List<UnitType> getUnitTypes(DatabaseAdapter dbAdapter) {
        return getUnitTypes(dbAdapter, new Criteria());
    }

    /**
     * Same count pattern as getTeleportOutpostRestrictionCount, over "wd_fortification" with the
     * WdFortification projection.
     */
    public int getWdFortificationCount(DatabaseAdapter dbAdapter) {
        Criteria criteria = new Criteria();
        Cursor cursor = getCursor(dbAdapter, criteria, "wd_fortification", WdFortification.PROJECTION);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Delegates with a freshly built Criteria, as getTeleportOutpostRestrictions does.
     */
    public List<WdFortification> getWdFortifications(DatabaseAdapter dbAdapter) {
        return getWdFortifications(dbAdapter, new Criteria());
    }

    /**
     * Probes each listed table with its row class's projection, so a missing table or column makes
     * that query throw. Returns true only if every query succeeds. The first failure returns false
     * and leaves the later tables unqueried.
     */
    public boolean isDatabaseValid(DatabaseAdapter dbAdapter) {
        boolean isValid = false;
        try {
            queryAndClose(dbAdapter, "buff", Buff.PROJECTION);
            queryAndClose(dbAdapter, "buff_req", BuffReq.PROJECTION);
            queryAndClose(dbAdapter, "building", Building.PROJECTION);
            queryAndClose(dbAdapter, "building_level", BuildingLevel.PROJECTION);
            queryAndClose(dbAdapter, "commander", Commander.PROJECTION);
            queryAndClose(dbAdapter, "commander_gear", CommanderGear.PROJECTION);
            queryAndClose(dbAdapter, "commander_gear_level", CommanderGearLevel.PROJECTION);
            queryAndClose(dbAdapter, "commander_gear_rank", CommanderGearRank.PROJECTION);
            queryAndClose(dbAdapter, "commander_level", CommanderLevel.PROJECTION);
            queryAndClose(dbAdapter, "commander_tier_stat", CommanderTierStat.PROJECTION);
            queryAndClose(dbAdapter, "commander_trait_condensed", CommanderTraitCondensed.PROJECTION);
            queryAndClose(dbAdapter, "commander_with_stats", CommanderWithStats.PROJECTION);
            queryAndClose(dbAdapter, "commerce_bundle", CommerceBundle.PROJECTION);
            queryAndClose(dbAdapter, "commerce_product", CommerceProduct.PROJECTION);
            queryAndClose(dbAdapter, "daily_reward", DailyReward.PROJECTION);
            // Error is written fully qualified because the simple name would resolve to
            // java.lang.Error, which has no PROJECTION.
            queryAndClose(dbAdapter, "error", jp.talveren.warofnations.data.databaserow.Error.PROJECTION);
            queryAndClose(dbAdapter, "event_leaderboard", EventLeaderboard.PROJECTION);
            queryAndClose(dbAdapter, "event_leaderboard_reward", EventLeaderboardReward.PROJECTION);
            queryAndClose(dbAdapter, "event_league", EventLeague.PROJECTION);
            queryAndClose(dbAdapter, "event_loot_popup", EventLootPopup.PROJECTION);
            queryAndClose(dbAdapter, "event_loot_table", EventLootTable.PROJECTION);
            queryAndClose(dbAdapter, "game_news", GameNews.PROJECTION);
            queryAndClose(dbAdapter, "goal", Goal.PROJECTION);
            queryAndClose(dbAdapter, "goal_requirement", GoalRequirement.PROJECTION);
            queryAndClose(dbAdapter, "guild_default_rank_list", GuildDefaultRankList.PROJECTION);
            queryAndClose(dbAdapter, "instant_speedup_cost", InstantSpeedupCost.PROJECTION);
            queryAndClose(dbAdapter, "item", Item.PROJECTION);
            queryAndClose(dbAdapter, "item_quantity_price", ItemQuantityPrice.PROJECTION);
            queryAndClose(dbAdapter, "item_sale", ItemSale.PROJECTION);
            queryAndClose(dbAdapter, "level", Level.PROJECTION);
            queryAndClose(dbAdapter, "lockbox_event", LockboxEvent.PROJECTION);
            queryAndClose(dbAdapter, "lockbox_loot_table", LockboxLootTable.PROJECTION);
            queryAndClose(dbAdapter, "login_popup_config", LoginPopupConfig.PROJECTION);
            queryAndClose(dbAdapter, "loot", Loot.PROJECTION);
            queryAndClose(dbAdapter, "loot_group", LootGroup.PROJECTION);
            queryAndClose(dbAdapter, "loot_table", LootTable.PROJECTION);
            queryAndClose(dbAdapter, "npc_hex_unit", NpcHexUnit.PROJECTION);
            queryAndClose(dbAdapter, "resource_level", ResourceLevel.PROJECTION);
            queryAndClose(dbAdapter, "resource_type", ResourceType.PROJECTION);
            queryAndClose(dbAdapter, "tech", Tech.PROJECTION);
            queryAndClose(dbAdapter, "tech_tree", TechTree.PROJECTION);
            queryAndClose(dbAdapter, "teleport_outpost_restriction", TeleportOutpostRestriction.PROJECTION);
            queryAndClose(dbAdapter, "town_expansion", TownExpansion.PROJECTION);
            queryAndClose(dbAdapter, "unit", Unit.PROJECTION);
            queryAndClose(dbAdapter, "unit_type", UnitType.PROJECTION);
            // Reached only when every queryAndClose above returned without throwing.
            isValid = true;
        } catch (Exception e) {
            // any failing table query means the database is not valid
        }
        return isValid;
    }

    /**
     * Copies each Achievement field into out under the name from Achievement$ColumnName, so the
     * keys follow that enum rather than literal strings. Values are put as held on the row, with
     * no conversion or checking.
     */
    public void writeTo(Achievement achievement, DatabaseOutputSource out) {
        out.put(Achievement$ColumnName.ACHIEVEMENT_TYPE.getName(), achievement.mAchievementType);
        out.put(Achievement$ColumnName.AREA_ID.getName(), achievement.mAreaId);
        out.put(Achievement$ColumnName.DESCRIPTION.getName(), achievement.mDescription);
        out.put(Achievement$ColumnName.DISPLAY_ORDER.getName(), achievement.mDisplayOrder);
        out.put(Achievement$ColumnName.ID.getName(), achievement.mId);
        out.put(Achievement$ColumnName.IMAGE.getName(), achievement.mImage);
        out.put(Achievement$ColumnName.IS_AVAILABLE.getName(), achievement.mIsAvailable);
        out.put(Achievement$ColumnName.IS_SECRET.getName(), achievement.mIsSecret);
        out.put(Achievement$ColumnName.NAME.getName(), achievement.mName);
        out.put(Achievement$ColumnName.NEXT_ACHIEVEMENT.getName(), achievement.mNextAchievement);
        out.put(Achievement$ColumnName.NUM_REQUIRED.getName(), achievement.mNumRequired);
        out.put(Achievement$ColumnName.POINTS.getName(), achievement.mPoints);
        out.put(Achievement$ColumnName.REQUIRED_VALUE.getName(), achievement.mRequiredValue);
        out.put(Achievement$ColumnName.TARGET_ID.getName(), achievement.mTargetId);
        out.put(Achievement$ColumnName.TARGET_TYPE.getName(), achievement.mTargetType);
        out.put(Achievement$ColumnName.TITLE.getName(), achievement.mTitle);
    }

    /**
     * Copies each Buff field into out under its Buff$ColumnName name. Values are put unchanged, as
     * for Achievement.
     */
    public void writeTo(Buff buff, DatabaseOutputSource out) {
        out.put(Buff$ColumnName.BASE_CACHE_KEY.getName(), buff.mBaseCacheKey);
        out.put(Buff$ColumnName.DISPLAY_NAME.getName(), buff.mDisplayName);
        out.put(Buff$ColumnName.DISPLAY_ORDER.getName(), buff.mDisplayOrder);
        out.put(Buff$ColumnName.DURATION_HOURS.getName(), buff.mDurationHours);
        out.put(Buff$ColumnName.EFFECT_TYPE.getName(), buff.mEffectType);
        out.put(Buff$ColumnName.EFFECT_TYPE_NAME.getName(), buff.mEffectTypeName);
        out.put(Buff$ColumnName.ID.getName(), buff.mId);
        out.put(Buff$ColumnName.IS_AVAILABLE.getName(), buff.mIsAvailable);
        out.put(Buff$ColumnName.IS_WD_NORMALIZED.getName(), buff.mIsWdNormalized);
        out.put(Buff$ColumnName.MAX_STACK_COUNT.getName(), buff.mMaxStackCount);
        out.put(Buff$ColumnName.NAME.getName(), buff.mName);
        out.put(Buff$ColumnName.TARGET_TYPE.getName(), buff.mTargetType);
        out.put(Buff$ColumnName.VALUE.getName(), buff.mValue);
        out.put(Buff$ColumnName.VALUE_TYPE.getName(), buff.mValueType);
    }

    /**
     * Copies the five BuffReq fields into out under their BuffReq$ColumnName names, unchanged.
     */
    public void writeTo(BuffReq buffReq, DatabaseOutputSource out) {
        out.put(BuffReq$ColumnName.BUFF_ID.getName(), buffReq.mBuffId);
        out.put(BuffReq$ColumnName.ID.getName(), buffReq.mId);
        out.put(BuffReq$ColumnName.IS_AVAILABLE.getName(), buffReq.mIsAvailable);
        out.put(BuffReq$ColumnName.TYPE.getName(), buffReq.mType);
        out.put(BuffReq$ColumnName.VALUE.getName(), buffReq.mValue);
    }

    /**
     * Copies each Building field into out under its Building$ColumnName name. Only START_DATE is
     * converted before it is put, and it needs a non-null mStartDate.
     */
    public void writeTo(Building building, DatabaseOutputSource out) {
        out.put(Building$ColumnName.BASE_CACHE_KEY.getName(), building.mBaseCacheKey);
        out.put(Building$ColumnName.BASE_CACHE_KEY_WITH_PATCH.getName(), building.mBaseCacheKeyWithPatch);
        out.put(Building$ColumnName.BUILDING_TYPE_ID.getName(), building.mBuildingTypeId);
        out.put(Building$ColumnName.CAN_INCREASE_MAX_LIMIT.getName(), building.mCanIncreaseMaxLimit);
        out.put(Building$ColumnName.CONSTRUCTION_BASE_CACHE_KEY.getName(), building.mConstructionBaseCacheKey);
        out.put(Building$ColumnName.CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH.getName(), building.mConstructionBaseCacheKeyWithPatch);
        out.put(Building$ColumnName.DESCRIPTION.getName(), building.mDescription);
        out.put(Building$ColumnName.DESTROYED_BASE_CACHE_KEY.getName(), building.mDestroyedBaseCacheKey);
        out.put(Building$ColumnName.DESTROYED_BASE_CACHE_KEY_WITH_PATCH.getName(), building.mDestroyedBaseCacheKeyWithPatch);
        out.put(Building$ColumnName.DISPLAY_ORDER.getName(), building.mDisplayOrder);
        out.put(Building$ColumnName.DURATION.getName(), building.mDuration);
        out.put(Building$ColumnName.ENEMY_TYPE_ID.getName(), building.mEnemyTypeId);
        out.put(Building$ColumnName.ID.getName(), building.mId);
        out.put(Building$ColumnName.IN_STORE.getName(), building.mInStore);
        out.put(Building$ColumnName.IS_AVAILABLE.getName(), building.mIsAvailable);
        out.put(Building$ColumnName.IS_DEFAULT_RESOURCE_HARVEST_TYPE.getName(), building.mIsDefaultResourceHarvestType);
        out.put(Building$ColumnName.IS_LIMITED.getName(), building.mIsLimited);
        out.put(Building$ColumnName.IS_PLAYER_BUILDING.getName(), building.mIsPlayerBuilding);
        out.put(Building$ColumnName.LOOT_DROP_CHANCE.getName(), building.mLootDropChance);
        out.put(Building$ColumnName.MAX_OWNABLE.getName(), building.mMaxOwnable);
        out.put(Building$ColumnName.MAX_UPGRADE_RANK.getName(), building.mMaxUpgradeRank);
        out.put(Building$ColumnName.MIN_CLAN_SIZE.getName(), building.mMinClanSize);
        out.put(Building$ColumnName.NAME.getName(), building.mName);
        out.put(Building$ColumnName.RESOURCE_TYPE_ID.getName(), building.mResourceTypeId);
        out.put(Building$ColumnName.SHORT_DESCRIPTION.getName(), building.mShortDescription);
        // mStartDate is stored as its toString() text rather than as a typed value. A null
        // mStartDate throws NullPointerException here, after the earlier columns are already in
        // out and before UNLOCK_LEVEL is written.
        out.put(Building$ColumnName.START_DATE.getName(), building.mStartDate.toString());
        out.put(Building$ColumnName.UNLOCK_LEVEL.getName(), building.mUnlockLevel);
    }
}
