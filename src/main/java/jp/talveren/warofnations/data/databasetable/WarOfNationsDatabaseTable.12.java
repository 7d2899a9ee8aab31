package jp.talveren.warofnations.data.databasetable;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearLevel;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.TechTree;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.UnitType;
import jp.talveren.warofnations.data.databaserow.WdFortification;

/**
 * Base for tables that turn cursor rows into row objects. Every convert method reads columns by
 * the ordinal of the row class's ColumnName enum, so reordering, inserting or removing an enum
 * constant shifts every later read unless the cursor's column order changes the same way.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Builds a Tech from the current cursor row. The cursor must already sit on a row, since no
     * move is made here. Column indexes are ColumnName ordinals, so the cursor's column order has
     * to follow the enum's declaration order.
     */
    protected Tech convertTech(Cursor cursor) {
        String baseCacheKey = cursor.getString(Tech.ColumnName.BASE_CACHE_KEY.ordinal());
        float buffPercent = cursor.getFloat(Tech.ColumnName.BUFF_PERCENT.ordinal());
        String completionText = cursor.getString(Tech.ColumnName.COMPLETION_TEXT.ordinal());
        String descriptionText = cursor.getString(Tech.ColumnName.DESCRIPTION_TEXT.ordinal());
        String displayName = cursor.getString(Tech.ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = cursor.getInt(Tech.ColumnName.DISPLAY_ORDER.ordinal());
        int foodCost = cursor.getInt(Tech.ColumnName.FOOD_COST.ordinal());
        int goldCost = cursor.getInt(Tech.ColumnName.GOLD_COST.ordinal());
        float hoursToResearch = cursor.getFloat(Tech.ColumnName.HOURS_TO_RESEARCH.ordinal());
        int id = cursor.getInt(Tech.ColumnName.ID.ordinal());
        // Booleans are stored as integers, and any nonzero value counts as true: 1 and 2 both give
        // true, only 0 gives false.
        boolean isAvailable = (cursor.getInt(Tech.ColumnName.IS_AVAILABLE.ordinal()) != 0);
        int minBuildingLevel = cursor.getInt(Tech.ColumnName.MIN_BUILDING_LEVEL.ordinal());
        int minLevel = cursor.getInt(Tech.ColumnName.MIN_LEVEL.ordinal());
        // Money cost is read as a long here, so a value above Integer.MAX_VALUE (2147483647) keeps
        // its magnitude; in convertUnit the same column name is read with getInt.
        long moneyCost = cursor.getLong(Tech.ColumnName.MONEY_COST.ordinal());
        String name = cursor.getString(Tech.ColumnName.NAME.ordinal());
        int requiredBuildingId = cursor.getInt(Tech.ColumnName.REQUIRED_BUILDING_ID.ordinal());
        int techCategory = cursor.getInt(Tech.ColumnName.TECH_CATEGORY.ordinal());
        String type = cursor.getString(Tech.ColumnName.TYPE.ordinal());
        int typeId = cursor.getInt(Tech.ColumnName.TYPE_ID.ordinal());
        int unlockQuantity = cursor.getInt(Tech.ColumnName.UNLOCK_QUANTITY.ordinal());
        String unlockText = cursor.getString(Tech.ColumnName.UNLOCK_TEXT.ordinal());
        // Arguments are positional and many share a type, so swapping two ints or two Strings
        // compiles without error. The order must match the Tech constructor exactly.
        return new Tech(baseCacheKey, buffPercent, completionText, descriptionText, displayName, displayOrder, foodCost, goldCost, hoursToResearch, id, isAvailable,
                        minBuildingLevel, minLevel, moneyCost, name, requiredBuildingId, techCategory, type, typeId, unlockQuantity, unlockText);
    }

    /**
     * Builds one TechTree link from the current row. The fields are read in ColumnName order,
     * which differs from constructor order here only by name.
     */
    protected TechTree convertTechTree(Cursor cursor) {
        int dependentTechId = cursor.getInt(TechTree.ColumnName.DEPENDENT_TECH_ID.ordinal());
        int id = cursor.getInt(TechTree.ColumnName.ID.ordinal());
        int techId = cursor.getInt(TechTree.ColumnName.TECH_ID.ordinal());
        return new TechTree(dependentTechId, id, techId);
    }

    /**
     * Builds a TeleportOutpostRestriction from the current row. Every read uses a ColumnName
     * ordinal as the column index.
     */
    protected TeleportOutpostRestriction convertTeleportOutpostRestriction(Cursor cursor) {
        int distanceFromCenter = cursor.getInt(TeleportOutpostRestriction.ColumnName.DISTANCE_FROM_CENTER.ordinal());
        int id = cursor.getInt(TeleportOutpostRestriction.ColumnName.ID.ordinal());
        int itemId = cursor.getInt(TeleportOutpostRestriction.ColumnName.ITEM_ID.ordinal());
        int levelRequirement = cursor.getInt(TeleportOutpostRestriction.ColumnName.LEVEL_REQUIREMENT.ordinal());
        return new TeleportOutpostRestriction(distanceFromCenter, id, itemId, levelRequirement);
    }

    /**
     * Builds a TownExpansion from the current row. IS_AVAILABLE is an integer flag where any
     * nonzero value means true.
     */
    protected TownExpansion convertTownExpansion(Cursor cursor) {
        int id = cursor.getInt(TownExpansion.ColumnName.ID.ordinal());
        boolean isAvailable = (cursor.getInt(TownExpansion.ColumnName.IS_AVAILABLE.ordinal()) != 0);
        int itemId = cursor.getInt(TownExpansion.ColumnName.ITEM_ID.ordinal());
        String name = cursor.getString(TownExpansion.ColumnName.NAME.ordinal());
        int numTowns = cursor.getInt(TownExpansion.ColumnName.NUM_TOWNS.ordinal());
        int quantity = cursor.getInt(TownExpansion.ColumnName.QUANTITY.ordinal());
        float resourcePackMultiplier = cursor.getFloat(TownExpansion.ColumnName.RESOURCE_PACK_MULTIPLIER.ordinal());
        return new TownExpansion(id, isAvailable, itemId, name, numTowns, quantity, resourcePackMultiplier);
    }

    /**
     * Builds a Unit from the current cursor row, one column per constructor argument. Each read
     * uses the enum ordinal as the column index, so adding a column means inserting the enum
     * constant, the read and the argument at matching positions.
     */
    protected Unit convertUnit(Cursor cursor) {
        float animDrawHeight = cursor.getFloat(Unit.ColumnName.ANIM_DRAW_HEIGHT.ordinal());
        float animHeight = cursor.getFloat(Unit.ColumnName.ANIM_HEIGHT.ordinal());
        float animRate = cursor.getFloat(Unit.ColumnName.ANIM_RATE.ordinal());
        String animationType = cursor.getString(Unit.ColumnName.ANIMATION_TYPE.ordinal());
        String article = cursor.getString(Unit.ColumnName.ARTICLE.ordinal());
        int attackDamage = cursor.getInt(Unit.ColumnName.ATTACK_DAMAGE.ordinal());
        int attackRange = cursor.getInt(Unit.ColumnName.ATTACK_RANGE.ordinal());
        int attacksPerTurn = cursor.getInt(Unit.ColumnName.ATTACKS_PER_TURN.ordinal());
        String attackwalkLaunchFrames = cursor.getString(Unit.ColumnName.ATTACKWALK_LAUNCH_FRAMES.ordinal());
        String attackwalkLaunchOffsets = cursor.getString(Unit.ColumnName.ATTACKWALK_LAUNCH_OFFSETS.ordinal());
        String baseCacheKey = cursor.getString(Unit.ColumnName.BASE_CACHE_KEY.ordinal());
        float battleMoveSpeed = cursor.getFloat(Unit.ColumnName.BATTLE_MOVE_SPEED.ordinal());
        int buildingAttackDamage = cursor.getInt(Unit.ColumnName.BUILDING_ATTACK_DAMAGE.ordinal());
        int buildingRankRequired = cursor.getInt(Unit.ColumnName.BUILDING_RANK_REQUIRED.ordinal());
        int capacity = cursor.getInt(Unit.ColumnName.CAPACITY.ordinal());
        int damageAssigningPriority = cursor.getInt(Unit.ColumnName.DAMAGE_ASSIGNING_PRIORITY.ordinal());
        int damageDealingPriority = cursor.getInt(Unit.ColumnName.DAMAGE_DEALING_PRIORITY.ordinal());
        float damageSoakingExponent = cursor.getFloat(Unit.ColumnName.DAMAGE_SOAKING_EXPONENT.ordinal());
        float damageSoakingScalar = cursor.getFloat(Unit.ColumnName.DAMAGE_SOAKING_SCALAR.ordinal());
        String description = cursor.getString(Unit.ColumnName.DESCRIPTION.ordinal());
        int displayOrder = cursor.getInt(Unit.ColumnName.DISPLAY_ORDER.ordinal());
        String explosionOffset = cursor.getString(Unit.ColumnName.EXPLOSION_OFFSET.ordinal());
        String flusteredModifierList = cursor.getString(Unit.ColumnName.FLUSTERED_MODIFIER_LIST.ordinal());
        int foodConsumed = cursor.getInt(Unit.ColumnName.FOOD_CONSUMED.ordinal());
        int foodCost = cursor.getInt(Unit.ColumnName.FOOD_COST.ordinal());
        int foodSellCost = cursor.getInt(Unit.ColumnName.FOOD_SELL_COST.ordinal());
        int goldCost = cursor.getInt(Unit.ColumnName.GOLD_COST.ordinal());
        int health = cursor.getInt(Unit.ColumnName.HEALTH.ordinal());
        int hitboxMaxX = cursor.getInt(Unit.ColumnName.HITBOX_MAX_X.ordinal());
        int hitboxMaxY = cursor.getInt(Unit.ColumnName.HITBOX_MAX_Y.ordinal());
        int hitboxMinX = cursor.getInt(Unit.ColumnName.HITBOX_MIN_X.ordinal());
        int hitboxMinY = cursor.getInt(Unit.ColumnName.HITBOX_MIN_Y.ordinal());
        int id = cursor.getInt(Unit.ColumnName.ID.ordinal());
        boolean inStore = (cursor.getInt(Unit.ColumnName.IN_STORE.ordinal()) != 0);
        int ironCost = cursor.getInt(Unit.ColumnName.IRON_COST.ordinal());
        int ironSellCost = cursor.getInt(Unit.ColumnName.IRON_SELL_COST.ordinal());
        boolean isAvailable = (cursor.getInt(Unit.ColumnName.IS_AVAILABLE.ordinal()) != 0);
        boolean isLaunchSoundLooping = (cursor.getInt(Unit.ColumnName.IS_LAUNCH_SOUND_LOOPING.ordinal()) != 0);
        boolean isScout = (cursor.getInt(Unit.ColumnName.IS_SCOUT.ordinal()) != 0);
        String launchFrames = cursor.getString(Unit.ColumnName.LAUNCH_FRAMES.ordinal());
        String launchOffsets = cursor.getString(Unit.ColumnName.LAUNCH_OFFSETS.ordinal());
        String launchSoundBaseCacheKey = cursor.getString(Unit.ColumnName.LAUNCH_SOUND_BASE_CACHE_KEY.ordinal());
        int maxOwnable = cursor.getInt(Unit.ColumnName.MAX_OWNABLE.ordinal());
        float maxRangeDamageScale = cursor.getFloat(Unit.ColumnName.MAX_RANGE_DAMAGE_SCALE.ordinal());
        float maxRangeThresholdPercent = cursor.getFloat(Unit.ColumnName.MAX_RANGE_THRESHOLD_PERCENT.ordinal());
        int minClanSize = cursor.getInt(Unit.ColumnName.MIN_CLAN_SIZE.ordinal());
        // Read with getInt, so the stored value must fit in an int.
        int moneyCost = cursor.getInt(Unit.ColumnName.MONEY_COST.ordinal());
        int moneySellCost = cursor.getInt(Unit.ColumnName.MONEY_SELL_COST.ordinal());
        float moveSpeed = cursor.getFloat(Unit.ColumnName.MOVE_SPEED.ordinal());
        int movementPriority = cursor.getInt(Unit.ColumnName.MOVEMENT_PRIORITY.ordinal());
        String name = cursor.getString(Unit.ColumnName.NAME.ordinal());
        int numAttackFrames = cursor.getInt(Unit.ColumnName.NUM_ATTACK_FRAMES.ordinal());
        int numAttackwalkFrames = cursor.getInt(Unit.ColumnName.NUM_ATTACKWALK_FRAMES.ordinal());
        int numIdleFrames = cursor.getInt(Unit.ColumnName.NUM_IDLE_FRAMES.ordinal());
        int numWalkFrames = cursor.getInt(Unit.ColumnName.NUM_WALK_FRAMES.ordinal());
        int oilCost = cursor.getInt(Unit.ColumnName.OIL_COST.ordinal());
        int oilSellCost = cursor.getInt(Unit.ColumnName.OIL_SELL_COST.ordinal());
        String payload = cursor.getString(Unit.ColumnName.PAYLOAD.ordinal());
        String plural = cursor.getString(Unit.ColumnName.PLURAL.ordinal());
        String projectile = cursor.getString(Unit.ColumnName.PROJECTILE.ordinal());
        int pvpPayoutQuantity = cursor.getInt(Unit.ColumnName.PVP_PAYOUT_QUANTITY.ordinal());
        String pvpPayoutType = cursor.getString(Unit.ColumnName.PVP_PAYOUT_TYPE.ordinal());
        int rangeIncrease = cursor.getInt(Unit.ColumnName.RANGE_INCREASE.ordinal());
        String rangeType = cursor.getString(Unit.ColumnName.RANGE_TYPE.ordinal());
        int requiredTechId = cursor.getInt(Unit.ColumnName.REQUIRED_TECH_ID.ordinal());
        int secondsToTrain = cursor.getInt(Unit.ColumnName.SECONDS_TO_TRAIN.ordinal());
        String shortDescription = cursor.getString(Unit.ColumnName.SHORT_DESCRIPTION.ordinal());
        String shortPlural = cursor.getString(Unit.ColumnName.SHORT_PLURAL.ordinal());
        int titaniumCost = cursor.getInt(Unit.ColumnName.TITANIUM_COST.ordinal());
        int titaniumSellCost = cursor.getInt(Unit.ColumnName.TITANIUM_SELL_COST.ordinal());
        String unitDamageModifierList = cursor.getString(Unit.ColumnName.UNIT_DAMAGE_MODIFIER_LIST.ordinal());
        int unitTypeId = cursor.getInt(Unit.ColumnName.UNIT_TYPE_ID.ordinal());
        int unlockLevel = cursor.getInt(Unit.ColumnName.UNLOCK_LEVEL.ordinal());
        int uraniumCost = cursor.getInt(Unit.ColumnName.URANIUM_COST.ordinal());
        int uraniumSellCost = cursor.getInt(Unit.ColumnName.URANIUM_SELL_COST.ordinal());
        // Purely positional with dozens of same-typed neighbours, such as the cost and sell-cost
        // pairs for each resource. A shifted argument compiles and silently moves values into the
        // wrong fields.
        return new Unit(animDrawHeight, animHeight, animRate, animationType, article, attackDamage, attackRange, attacksPerTurn, attackwalkLaunchFrames,
                attackwalkLaunchOffsets, baseCacheKey, battleMoveSpeed, buildingAttackDamage, buildingRankRequired, capacity, damageAssigningPriority,
                damageDealingPriority, damageSoakingExponent, damageSoakingScalar, description, displayOrder, explosionOffset, flusteredModifierList, foodConsumed,
                foodCost, foodSellCost, goldCost, health, hitboxMaxX, hitboxMaxY, hitboxMinX, hitboxMinY, id, inStore, ironCost, ironSellCost, isAvailable,
                isLaunchSoundLooping, isScout, launchFrames, launchOffsets, launchSoundBaseCacheKey, maxOwnable, maxRangeDamageScale, maxRangeThresholdPercent,
                minClanSize, moneyCost, moneySellCost, moveSpeed, movementPriority, name, numAttackFrames, numAttackwalkFrames, numIdleFrames, numWalkFrames, oilCost,
                oilSellCost, payload, plural, projectile, pvpPayoutQuantity, pvpPayoutType, rangeIncrease, rangeType, requiredTechId, secondsToTrain,
                shortDescription, shortPlural, titaniumCost, titaniumSellCost, unitDamageModifierList, unitTypeId, unlockLevel, uraniumCost, uraniumSellCost);
    }

    /**
     * Builds a UnitType from the current row. IS_AVAILABLE is an integer flag where any nonzero
     * value means true.
     */
    protected UnitType convertUnitType(Cursor cursor) {
        int id = cursor.getInt(UnitType.ColumnName.ID.ordinal());
        boolean isAvailable = (cursor.getInt(UnitType.ColumnName.IS_AVAILABLE.ordinal()) != 0);
        String name = cursor.getString(UnitType.ColumnName.NAME.ordinal());
        String plural = cursor.getString(UnitType.ColumnName.PLURAL.ordinal());
        return new UnitType(id, isAvailable, name, plural);
    }

    /**
     * Builds a WdFortification from the current row. ITEM_REQUIREMENT_JSON stays an unparsed
     * string here.
     */
    protected WdFortification convertWdFortification(Cursor cursor) {
        String displayName = cursor.getString(WdFortification.ColumnName.DISPLAY_NAME.ordinal());
        int health = cursor.getInt(WdFortification.ColumnName.HEALTH.ordinal());
        int id = cursor.getInt(WdFortification.ColumnName.ID.ordinal());
        boolean isAvailable = (cursor.getInt(WdFortification.ColumnName.IS_AVAILABLE.ordinal()) != 0);
        String itemRequirementJson = cursor.getString(WdFortification.ColumnName.ITEM_REQUIREMENT_JSON.ordinal());
        int level = cursor.getInt(WdFortification.ColumnName.LEVEL.ordinal());
        return new WdFortification(displayName, health, id, isAvailable, itemRequirementJson, level);
    }

    /**
     * Loads every achievement row matching the criteria from the "achievement" table, in cursor
     * order. When no row matches, moveToFirst returns false and the result is an empty list, never
     * null.
     */
    protected List<Achievement> getAchievements(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "achievement", Achievement.PROJECTION);
        List<Achievement> returnValue = new ArrayList<Achievement>();
        // The do-while runs only after moveToFirst succeeds, so the first row is converted before
        // moveToNext is ever called; a plain while on moveToNext would skip it.
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertAchievement(cursor));
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been converted, because the returned
        // objects are built from copied column values and the cursor is no longer read.
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern as getAchievements against "buff_req". An empty match gives an empty list,
     * and the cursor is closed after the loop.
     */
    protected List<BuffReq> getBuffReqs(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "buff_req", BuffReq.PROJECTION);
        List<BuffReq> returnValue = new ArrayList<BuffReq>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertBuffReq(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "buff", converting each row with convertBuff.
     */
    protected List<Buff> getBuffs(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "buff", Buff.PROJECTION);
        List<Buff> returnValue = new ArrayList<Buff>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertBuff(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "building_level". An empty match gives an empty list.
     */
    protected List<BuildingLevel> getBuildingLevels(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "building_level", BuildingLevel.PROJECTION);
        List<BuildingLevel> returnValue = new ArrayList<BuildingLevel>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertBuildingLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "building", converting each row with convertBuilding.
     */
    protected List<Building> getBuildings(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "building", Building.PROJECTION);
        List<Building> returnValue = new ArrayList<Building>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertBuilding(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "commander_gear_level". An empty match gives an empty list.
     */
    protected List<CommanderGearLevel> getCommanderGearLevels(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_gear_level", CommanderGearLevel.PROJECTION);
        List<CommanderGearLevel> returnValue = new ArrayList<CommanderGearLevel>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderGearLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "commander_gear_rank". An empty match gives an empty list.
     */
    protected List<CommanderGearRank> getCommanderGearRanks(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_gear_rank", CommanderGearRank.PROJECTION);
        List<CommanderGearRank> returnValue = new ArrayList<CommanderGearRank>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderGearRank(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "commander_gear", converting each row with convertCommanderGear.
     */
    protected List<CommanderGear> getCommanderGears(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_gear", CommanderGear.PROJECTION);
        List<CommanderGear> returnValue = new ArrayList<CommanderGear>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderGear(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "commander_level". An empty match gives an empty list.
     */
    protected List<CommanderLevel> getCommanderLevels(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_level", CommanderLevel.PROJECTION);
        List<CommanderLevel> returnValue = new ArrayList<CommanderLevel>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "commander", converting each row with convertCommander.
     */
    protected List<Commander> getCommanders(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander", Commander.PROJECTION);
        List<Commander> returnValue = new ArrayList<Commander>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommander(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "commander_tier_stat". An empty match gives an empty list.
     */
    protected List<CommanderTierStat> getCommanderTierStats(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_tier_stat", CommanderTierStat.PROJECTION);
        List<CommanderTierStat> returnValue = new ArrayList<CommanderTierStat>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderTierStat(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Same load pattern against "commander_trait_condensed". The table name string and the
     * projection must both belong to CommanderTraitCondensed.
     */
    protected List<CommanderTraitCondensed> getCommanderTraitCondenseds(DatabaseAdapter adapter, Criteria criteria) {
        Cursor cursor = getCursor(adapter, criteria, "commander_trait_condensed", CommanderTraitCondensed.PROJECTION);
        List<CommanderTraitCondensed> returnValue = new ArrayList<CommanderTraitCondensed>();
        if (cursor.moveToFirst()) {
            do {
                returnValue.add(convertCommanderTraitCondensed(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return returnValue;
    }
}
