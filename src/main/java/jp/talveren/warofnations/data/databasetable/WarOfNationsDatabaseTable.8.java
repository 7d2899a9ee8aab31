package jp.talveren.warofnations.data.databasetable;
import android.database.Cursor;
import java.util.Date;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearLevel;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;

/**
 * Shared converters that turn the current row of a cursor into one row object. Each one only reads
 * columns and never moves the cursor, so the caller must position the cursor on a row first and
 * advance it afterwards.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

	/**
	 * Every column index here is the ordinal of a Buff.ColumnName constant. The order of that enum
	 * must therefore match the column order of the query that produced the cursor. Reordering or
	 * inserting a constant still compiles, but it reads the wrong column or fails on a type
	 * mismatch.
	 */
	protected Buff convertBuff(Cursor cursor) {

		final String baseCacheKey = cursor.getString(Buff.ColumnName.BASE_CACHE_KEY
				.ordinal());
		final String displayName = cursor.getString(Buff.ColumnName.DISPLAY_NAME
				.ordinal());
		final int displayOrder = cursor.getInt(Buff.ColumnName.DISPLAY_ORDER
				.ordinal());
		final int durationHours = cursor.getInt(Buff.ColumnName.DURATION_HOURS
				.ordinal());
		final String effectType = cursor.getString(Buff.ColumnName.EFFECT_TYPE
				.ordinal());
		final String effectTypeName = cursor.getString(Buff.ColumnName.EFFECT_TYPE_NAME
				.ordinal());
		final int id = cursor.getInt(Buff.ColumnName.ID.ordinal());
		// Flags are stored as integers, and any nonzero value reads as true. So 1, 2 and -1 all
		// give true, and only 0 gives false.
		final boolean isAvailable = cursor.getInt(Buff.ColumnName.IS_AVAILABLE
				.ordinal()) != 0;
		final boolean isWdNormalized = cursor.getInt(Buff.ColumnName.IS_WD_NORMALIZED
				.ordinal()) != 0;
		final int maxStackCount = cursor.getInt(Buff.ColumnName.MAX_STACK_COUNT
				.ordinal());
		final String name = cursor.getString(Buff.ColumnName.NAME.ordinal());
		final String targetType = cursor.getString(Buff.ColumnName.TARGET_TYPE
				.ordinal());
		final float value = cursor.getFloat(Buff.ColumnName.VALUE.ordinal());
		final String valueType = cursor.getString(Buff.ColumnName.VALUE_TYPE.ordinal());

		// Arguments are positional and follow the constructor's parameter order. Several of them
		// are ints (displayOrder, durationHours, id, maxStackCount), so swapping two of them still
		// compiles and silently mixes up the fields.
		return new Buff(baseCacheKey, displayName, displayOrder, durationHours,
				effectType, effectTypeName, id, isAvailable, isWdNormalized,
				maxStackCount, name, targetType, value, valueType);
	}

	/**
	 * Same ordinal rule as convertBuff, applied to BuffReq.ColumnName. The value column is read as
	 * an int here, unlike the float value of a Buff.
	 */
	protected BuffReq convertBuffReq(Cursor cursor) {

		final int buffId = cursor.getInt(BuffReq.ColumnName.BUFF_ID.ordinal());
		final int id = cursor.getInt(BuffReq.ColumnName.ID.ordinal());
		final boolean isAvailable = cursor.getInt(BuffReq.ColumnName.IS_AVAILABLE
				.ordinal()) != 0;
		final String type = cursor.getString(BuffReq.ColumnName.TYPE.ordinal());
		final int value = cursor.getInt(BuffReq.ColumnName.VALUE.ordinal());

		return new BuffReq(buffId, id, isAvailable, type, value);
	}

	/**
	 * Same ordinal rule, applied to Building.ColumnName. Each cache key has a separate "with
	 * patch" variant, and both are read and passed on independently.
	 */
	protected Building convertBuilding(Cursor cursor) {

		final String baseCacheKey = cursor.getString(Building.ColumnName.BASE_CACHE_KEY
				.ordinal());
		final String baseCacheKeyWithPatch = cursor.getString(Building.ColumnName.BASE_CACHE_KEY_WITH_PATCH
				.ordinal());
		final int buildingTypeId = cursor.getInt(Building.ColumnName.BUILDING_TYPE_ID
				.ordinal());
		final boolean canIncreaseMaxLimit = cursor.getInt(Building.ColumnName.CAN_INCREASE_MAX_LIMIT
				.ordinal()) != 0;
		final String constructionBaseCacheKey = cursor.getString(Building.ColumnName.CONSTRUCTION_BASE_CACHE_KEY
				.ordinal());
		final String constructionBaseCacheKeyWithPatch = cursor.getString(Building.ColumnName.CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH
				.ordinal());
		final String description = cursor.getString(Building.ColumnName.DESCRIPTION
				.ordinal());
		final String destroyedBaseCacheKey = cursor.getString(Building.ColumnName.DESTROYED_BASE_CACHE_KEY
				.ordinal());
		final String destroyedBaseCacheKeyWithPatch = cursor.getString(Building.ColumnName.DESTROYED_BASE_CACHE_KEY_WITH_PATCH
				.ordinal());
		final int displayOrder = cursor.getInt(Building.ColumnName.DISPLAY_ORDER
				.ordinal());
		final int duration = cursor.getInt(Building.ColumnName.DURATION.ordinal());
		final int enemyTypeId = cursor.getInt(Building.ColumnName.ENEMY_TYPE_ID
				.ordinal());
		final int id = cursor.getInt(Building.ColumnName.ID.ordinal());
		final boolean inStore = cursor
				.getInt(Building.ColumnName.IN_STORE.ordinal()) != 0;
		final boolean isAvailable = cursor.getInt(Building.ColumnName.IS_AVAILABLE
				.ordinal()) != 0;
		final boolean isDefaultResourceHarvestType = cursor.getInt(Building.ColumnName.IS_DEFAULT_RESOURCE_HARVEST_TYPE
				.ordinal()) != 0;
		final boolean isLimited = cursor.getInt(Building.ColumnName.IS_LIMITED
				.ordinal()) != 0;
		final boolean isPlayerBuilding = cursor.getInt(Building.ColumnName.IS_PLAYER_BUILDING
				.ordinal()) != 0;
		final float lootDropChance = cursor.getFloat(Building.ColumnName.LOOT_DROP_CHANCE
				.ordinal());
		final int maxOwnable = cursor.getInt(Building.ColumnName.MAX_OWNABLE.ordinal());
		final int maxUpgradeRank = cursor.getInt(Building.ColumnName.MAX_UPGRADE_RANK
				.ordinal());
		final int minClanSize = cursor.getInt(Building.ColumnName.MIN_CLAN_SIZE
				.ordinal());
		final String name = cursor.getString(Building.ColumnName.NAME.ordinal());
		final int resourceTypeId = cursor.getInt(Building.ColumnName.RESOURCE_TYPE_ID
				.ordinal());
		final String shortDescription = cursor.getString(Building.ColumnName.SHORT_DESCRIPTION
				.ordinal());
		// The column holds seconds, while Date expects milliseconds. getLong returns a long, so
		// the product 1000 * seconds is computed in long arithmetic. For example, 1,500,000,000 s
		// becomes 1,500,000,000,000 ms. If the value were read with getInt, the multiplication
		// would overflow int for anything above 2,147,483 seconds.
		final Date startDate = new Date(1000 * cursor.getLong(Building.ColumnName.START_DATE
				.ordinal()));
		final int unlockLevel = cursor.getInt(Building.ColumnName.UNLOCK_LEVEL
				.ordinal());

		// Argument order must equal the Building constructor's parameter order. Most neighbours
		// share a type (int, String or boolean), so the compiler will not catch a swap.
		return new Building(baseCacheKey, baseCacheKeyWithPatch, buildingTypeId,
				canIncreaseMaxLimit, constructionBaseCacheKey, constructionBaseCacheKeyWithPatch, description,
		        destroyedBaseCacheKey, destroyedBaseCacheKeyWithPatch, displayOrder, duration, enemyTypeId,
		        id, inStore, isAvailable, isDefaultResourceHarvestType, isLimited, isPlayerBuilding, lootDropChance,
				maxOwnable, maxUpgradeRank, minClanSize, name, resourceTypeId, shortDescription,
		        startDate, unlockLevel);
	}

	/**
	 * Same ordinal rule, applied to BuildingLevel.ColumnName, with about seventy columns. Costs,
	 * storage, protected and steal-max amounts are read as ints. Steal percents, output rates and
	 * hour counts are read as floats.
	 */
	protected BuildingLevel convertBuildingLevel(Cursor cursor) {

		final int battleStartDist = cursor.getInt(BuildingLevel.ColumnName.BATTLE_START_DIST
				.ordinal());
		final int buildingId = cursor.getInt(BuildingLevel.ColumnName.BUILDING_ID
				.ordinal());
		final int buildingTypeId = cursor.getInt(BuildingLevel.ColumnName.BUILDING_TYPE_ID.ordinal());
		final int defenseAttackPriority = cursor.getInt(BuildingLevel.ColumnName.DEFENSE_ATTACK_PRIORITY
				.ordinal());
		final int defenseDamage = cursor.getInt(BuildingLevel.ColumnName.DEFENSE_DAMAGE
				.ordinal());
		final int defenseRange = cursor.getInt(BuildingLevel.ColumnName.DEFENSE_RANGE
				.ordinal());
		final int defenseTargetType = cursor.getInt(BuildingLevel.ColumnName.DEFENSE_TARGET_TYPE
				.ordinal());
		final String description = cursor.getString(BuildingLevel.ColumnName.DESCRIPTION
				.ordinal());
		final int destroyedFoodStorageAmount = cursor.getInt(BuildingLevel.ColumnName.DESTROYED_FOOD_STORAGE_AMOUNT
				.ordinal());
		final int destroyedIronStorageAmount = cursor.getInt(BuildingLevel.ColumnName.DESTROYED_IRON_STORAGE_AMOUNT
				.ordinal());
		final int destroyedMoneyStorageAmount = cursor.getInt(BuildingLevel.ColumnName.DESTROYED_MONEY_STORAGE_AMOUNT
				.ordinal());
		final int destroyedOilStorageAmount = cursor.getInt(BuildingLevel.ColumnName.DESTROYED_OIL_STORAGE_AMOUNT
				.ordinal());
		// The destroyed output rate is a float, while the destroyed storage amounts around it are
		// ints. A type change here must also be made in the constructor.
		final float destroyedOutputRate = cursor.getFloat(BuildingLevel.ColumnName.DESTROYED_OUTPUT_RATE
				.ordinal());
		final int destroyedTitaniumStorageAmount = cursor.getInt(BuildingLevel.ColumnName.DESTROYED_TITANIUM_STORAGE_AMOUNT
				.ordinal());
		final int destroyedUraniumStorageAmount = cursor.getInt(BuildingLevel.ColumnName.DESTROYED_URANIUM_STORAGE_AMOUNT
				.ordinal());
		final int foodCost = cursor.getInt(BuildingLevel.ColumnName.FOOD_COST.ordinal());
		final int foodProtectedAmount = cursor.getInt(BuildingLevel.ColumnName.FOOD_PROTECTED_AMOUNT
				.ordinal());
		final int foodSellCost = cursor.getInt(BuildingLevel.ColumnName.FOOD_SELL_COST
				.ordinal());
		final int foodStealMaxAmount = cursor.getInt(BuildingLevel.ColumnName.FOOD_STEAL_MAX_AMOUNT
				.ordinal());
		final float foodStealPercent = cursor.getFloat(BuildingLevel.ColumnName.FOOD_STEAL_PERCENT
				.ordinal());
		final int foodStorageAmount = cursor.getInt(BuildingLevel.ColumnName.FOOD_STORAGE_AMOUNT
				.ordinal());
		final int goldCost = cursor.getInt(BuildingLevel.ColumnName.GOLD_COST.ordinal());
		final int health = cursor.getInt(BuildingLevel.ColumnName.HEALTH.ordinal());
		final int healthHourlyRegenRate = cursor.getInt(BuildingLevel.ColumnName.HEALTH_HOURLY_REGEN_RATE
				.ordinal());
		// The hour columns are floats, so fractional durations such as 0.5 hours are kept rather
		// than cut to whole hours.
		final float hoursToDemolish = cursor.getFloat(BuildingLevel.ColumnName.HOURS_TO_DEMOLISH
				.ordinal());
		final float hoursToNpcRepair = cursor.getFloat(BuildingLevel.ColumnName.HOURS_TO_NPC_REPAIR
				.ordinal());
		final float hoursToRepair = cursor.getFloat(BuildingLevel.ColumnName.HOURS_TO_REPAIR
				.ordinal());
		final float hoursToUpgrade = cursor.getFloat(BuildingLevel.ColumnName.HOURS_TO_UPGRADE
				.ordinal());
		final int id = cursor.getInt(BuildingLevel.ColumnName.ID.ordinal());
		final int ironCost = cursor.getInt(BuildingLevel.ColumnName.IRON_COST.ordinal());
		final int ironProtectedAmount = cursor.getInt(BuildingLevel.ColumnName.IRON_PROTECTED_AMOUNT
				.ordinal());
		final int ironSellCost = cursor.getInt(BuildingLevel.ColumnName.IRON_SELL_COST
				.ordinal());
		final int ironStealMaxAmount = cursor.getInt(BuildingLevel.ColumnName.IRON_STEAL_MAX_AMOUNT
				.ordinal());
		final float ironStealPercent = cursor.getFloat(BuildingLevel.ColumnName.IRON_STEAL_PERCENT
				.ordinal());
		final int ironStorageAmount = cursor.getInt(BuildingLevel.ColumnName.IRON_STORAGE_AMOUNT
				.ordinal());
		final boolean isAvailable = cursor.getInt(BuildingLevel.ColumnName.IS_AVAILABLE
				.ordinal()) != 0;
		final int maxAlliedArmies = cursor.getInt(BuildingLevel.ColumnName.MAX_ALLIED_ARMIES
				.ordinal());
		final int maxArmies = cursor.getInt(BuildingLevel.ColumnName.MAX_ARMIES.ordinal());
		final int maxCommanders = cursor.getInt(BuildingLevel.ColumnName.MAX_COMMANDERS
				.ordinal());
		final int maxDeployedArmySize = cursor.getInt(BuildingLevel.ColumnName.MAX_DEPLOYED_ARMY_SIZE
				.ordinal());
		final int maxMoraleAmount = cursor.getInt(BuildingLevel.ColumnName.MAX_MORALE_AMOUNT
				.ordinal());
		final int moneyCost = cursor.getInt(BuildingLevel.ColumnName.MONEY_COST.ordinal());
		final int moneyProtectedAmount = cursor.getInt(BuildingLevel.ColumnName.MONEY_PROTECTED_AMOUNT
				.ordinal());
		final int moneySellCost = cursor.getInt(BuildingLevel.ColumnName.MONEY_SELL_COST
				.ordinal());
		final int moneyStealMaxAmount = cursor.getInt(BuildingLevel.ColumnName.MONEY_STEAL_MAX_AMOUNT
				.ordinal());
		final float moneyStealPercent = cursor.getFloat(BuildingLevel.ColumnName.MONEY_STEAL_PERCENT
				.ordinal());
		final int moneyStorageAmount = cursor.getInt(BuildingLevel.ColumnName.MONEY_STORAGE_AMOUNT
				.ordinal());
		final String name = cursor.getString(BuildingLevel.ColumnName.NAME.ordinal());
		final int oilCost = cursor.getInt(BuildingLevel.ColumnName.OIL_COST.ordinal());
		final int oilProtectedAmount = cursor.getInt(BuildingLevel.ColumnName.OIL_PROTECTED_AMOUNT
				.ordinal());
		final int oilSellCost = cursor.getInt(BuildingLevel.ColumnName.OIL_SELL_COST
				.ordinal());
		final int oilStealMaxAmount = cursor.getInt(BuildingLevel.ColumnName.OIL_STEAL_MAX_AMOUNT
				.ordinal());
		final float oilStealPercent = cursor.getFloat(BuildingLevel.ColumnName.OIL_STEAL_PERCENT
				.ordinal());
		final int oilStorageAmount = cursor.getInt(BuildingLevel.ColumnName.OIL_STORAGE_AMOUNT
				.ordinal());
		final float outputRate = cursor.getFloat(BuildingLevel.ColumnName.OUTPUT_RATE
				.ordinal());
		final int requiredTechId = cursor.getInt(BuildingLevel.ColumnName.REQUIRED_TECH_ID
				.ordinal());
		final float sensorTimeRadius = cursor.getFloat(BuildingLevel.ColumnName.SENSOR_TIME_RADIUS
				.ordinal());
		final int titaniumCost = cursor.getInt(BuildingLevel.ColumnName.TITANIUM_COST
				.ordinal());
		final int titaniumProtectedAmount = cursor.getInt(BuildingLevel.ColumnName.TITANIUM_PROTECTED_AMOUNT
				.ordinal());
		final int titaniumSellCost = cursor.getInt(BuildingLevel.ColumnName.TITANIUM_SELL_COST
				.ordinal());
		final int titaniumStealMaxAmount = cursor.getInt(BuildingLevel.ColumnName.TITANIUM_STEAL_MAX_AMOUNT
				.ordinal());
		final float titaniumStealPercent = cursor.getFloat(BuildingLevel.ColumnName.TITANIUM_STEAL_PERCENT
				.ordinal());
		final int titaniumStorageAmount = cursor.getInt(BuildingLevel.ColumnName.TITANIUM_STORAGE_AMOUNT
				.ordinal());
		final int unitSlots = cursor.getInt(BuildingLevel.ColumnName.UNIT_SLOTS
				.ordinal());
		final int upgradeRank = cursor.getInt(BuildingLevel.ColumnName.UPGRADE_RANK
				.ordinal());
		final int uraniumCost = cursor.getInt(BuildingLevel.ColumnName.URANIUM_COST.ordinal());
		final int uraniumProtectedAmount = cursor.getInt(BuildingLevel.ColumnName.URANIUM_PROTECTED_AMOUNT
				.ordinal());
		final int uraniumSellCost = cursor.getInt(BuildingLevel.ColumnName.URANIUM_SELL_COST
				.ordinal());
		final int uraniumStealMaxAmount = cursor.getInt(BuildingLevel.ColumnName.URANIUM_STEAL_MAX_AMOUNT
				.ordinal());
		final float uraniumStealPercent = cursor.getFloat(BuildingLevel.ColumnName.URANIUM_STEAL_PERCENT
				.ordinal());
		final int uraniumStorageAmount = cursor.getInt(BuildingLevel.ColumnName.URANIUM_STORAGE_AMOUNT
				.ordinal());

		// This constructor call takes about seventy positional arguments, mostly ints, listed in
		// the same order as the reads above. Adding a column means inserting it at the matching
		// position both here and in the constructor.
		return new BuildingLevel(battleStartDist, buildingId, buildingTypeId,
				defenseAttackPriority, defenseDamage, defenseRange,
				defenseTargetType, description, destroyedFoodStorageAmount,
				destroyedIronStorageAmount, destroyedMoneyStorageAmount,
				destroyedOilStorageAmount, destroyedOutputRate,
				destroyedTitaniumStorageAmount, destroyedUraniumStorageAmount,
				foodCost, foodProtectedAmount, foodSellCost,
				foodStealMaxAmount, foodStealPercent, foodStorageAmount,
				goldCost, health, healthHourlyRegenRate, hoursToDemolish,
				hoursToNpcRepair, hoursToRepair, hoursToUpgrade, id, ironCost,
				ironProtectedAmount, ironSellCost, ironStealMaxAmount,
				ironStealPercent, ironStorageAmount, isAvailable,
				maxAlliedArmies, maxArmies, maxCommanders, maxDeployedArmySize,
				maxMoraleAmount, moneyCost, moneyProtectedAmount, moneySellCost,
				moneyStealMaxAmount, moneyStealPercent, moneyStorageAmount,
				name, oilCost, oilProtectedAmount, oilSellCost,
				oilStealMaxAmount, oilStealPercent, oilStorageAmount, outputRate,
				requiredTechId, sensorTimeRadius, titaniumCost,
				titaniumProtectedAmount, titaniumSellCost, titaniumStealMaxAmount,
				titaniumStealPercent, titaniumStorageAmount, unitSlots,
				upgradeRank, uraniumCost, uraniumProtectedAmount,
				uraniumSellCost, uraniumStealMaxAmount, uraniumStealPercent,
				uraniumStorageAmount);
	}

	/**
	 * Same ordinal rule, applied to Commander.ColumnName.
	 */
	protected Commander convertCommander(Cursor cursor) {

		final String baseCacheKey = cursor.getString(Commander.ColumnName.BASE_CACHE_KEY
				.ordinal());
		final int id = cursor.getInt(Commander.ColumnName.ID.ordinal());
		final boolean isAvailable = cursor.getInt(Commander.ColumnName.IS_AVAILABLE
				.ordinal()) != 0;
		final String name = cursor.getString(Commander.ColumnName.NAME.ordinal());
		final int unlockLevel = cursor.getInt(Commander.ColumnName.UNLOCK_LEVEL
				.ordinal());

		return new Commander(baseCacheKey, id, isAvailable, name, unlockLevel);
	}

	/**
	 * Same ordinal rule, applied to CommanderGear.ColumnName. The gear type is read as a string,
	 * not as an id.
	 */
	protected CommanderGear convertCommanderGear(Cursor cursor) {

		final String baseCacheKey = cursor.getString(CommanderGear.ColumnName.BASE_CACHE_KEY
				.ordinal());
		final int id = cursor.getInt(CommanderGear.ColumnName.ID.ordinal());
		final boolean isAvailable = cursor.getInt(CommanderGear.ColumnName.IS_AVAILABLE
				.ordinal()) != 0;
		final String name = cursor.getString(CommanderGear.ColumnName.NAME.ordinal());
		final String type = cursor.getString(CommanderGear.ColumnName.TYPE.ordinal());

		return new CommanderGear(baseCacheKey, id, isAvailable, name, type);
	}

	/**
	 * Same ordinal rule, applied to CommanderGearLevel.ColumnName. This converter reads one level
	 * row of one gear, linked to the gear by commanderGearId.
	 */
	protected CommanderGearLevel convertCommanderGearLevel(Cursor cursor) {
		
		final int commanderGearId = cursor.getInt(CommanderGearLevel.ColumnName.COMMANDER_GEAR_ID.ordinal());
		final int damageBoost = cursor.getInt(CommanderGearLevel.ColumnName.DAMAGE_BOOST.ordinal());
		final int healthBoost = cursor.getInt(CommanderGearLevel.ColumnName.HEALTH_BOOST.ordinal());
		final int id = cursor.getInt(CommanderGearLevel.ColumnName.ID.ordinal());
		final boolean isAvailable = cursor.getInt(CommanderGearLevel.ColumnName.IS_AVAILABLE.ordinal()) != 0;
		// The item requirement is passed on as the raw JSON text and is not parsed here. A
		// malformed value therefore reaches the row object as it was stored.
		final String itemReqJson = cursor.getString(CommanderGearLevel.ColumnName.ITEM_REQ_JSON.ordinal());
		final int leadershipBoost = cursor.getInt(CommanderGearLevel.ColumnName.LEADERSHIP_BOOST.ordinal());
		final int level = cursor.getInt(CommanderGearLevel.ColumnName.LEVEL.ordinal());
		final int moneyCost = cursor.getInt(CommanderGearLevel.ColumnName.MONEY_COST.ordinal());
		
		return new CommanderGearLevel(commanderGearId, damageBoost, healthBoost, id, 
				isAvailable, itemReqJson, leadershipBoost, level, moneyCost);
	}

	/**
	 * Same ordinal rule, applied to CommanderGearRank.ColumnName. The success chances are read as
	 * ints, unlike the float steal percents of BuildingLevel. The min/max pairs are passed through
	 * without checking that min is not greater than max.
	 */
	protected CommanderGearRank convertCommanderGearRank(Cursor cursor) {
		
		final int commanderGearId = cursor.getInt(CommanderGearRank.ColumnName.COMMANDER_GEAR_ID.ordinal());
		final int damageBoost = cursor.getInt(CommanderGearRank.ColumnName.DAMAGE_BOOST.ordinal());
		final int experimentItemId = cursor.getInt(CommanderGearRank.ColumnName.EXPERIMENT_ITEM_ID.ordinal());
		final int healthBoost = cursor.getInt(CommanderGearRank.ColumnName.HEALTH_BOOST.ordinal());
		final int id = cursor.getInt(CommanderGearRank.ColumnName.ID.ordinal());
		final boolean isAvailable = cursor.getInt(CommanderGearRank.ColumnName.IS_AVAILABLE.ordinal()) != 0;
		final int itemId = cursor.getInt(CommanderGearRank.ColumnName.ITEM_ID.ordinal());
		final int leadershipBoost = cursor.getInt(CommanderGearRank.ColumnName.LEADERSHIP_BOOST.ordinal());
		final int maxExperimentItems = cursor.getInt(CommanderGearRank.ColumnName.MAX_EXPERIMENT_ITEMS.ordinal());
		final int maxSuccessChance = cursor.getInt(CommanderGearRank.ColumnName.MAX_SUCCESS_CHANCE.ordinal());
		final int minExperimentItems = cursor.getInt(CommanderGearRank.ColumnName.MIN_EXPERIMENT_ITEMS.ordinal());
		final int minSuccessChance = cursor.getInt(CommanderGearRank.ColumnName.MIN_SUCCESS_CHANCE.ordinal());
		final int moneyCost = cursor.getInt(CommanderGearRank.ColumnName.MONEY_COST.ordinal());
		final int numRanksLost = cursor.getInt(CommanderGearRank.ColumnName.NUM_RANKS_LOST.ordinal());
		final int rank = cursor.getInt(CommanderGearRank.ColumnName.RANK.ordinal());
		
		return new CommanderGearRank(commanderGearId, damageBoost, experimentItemId,
				healthBoost, id, isAvailable, itemId, leadershipBoost, maxExperimentItems,
				maxSuccessChance, minExperimentItems, minSuccessChance, moneyCost,
				numRanksLost, rank);
	}

	/**
	 * Same ordinal rule, applied to CommanderLevel.ColumnName. The experience columns are read as
	 * long, so totals above Integer.MAX_VALUE (2,147,483,647) are kept without wrapping.
	 */
	protected CommanderLevel convertCommanderLevel(Cursor cursor) {

		final long expIncrement = cursor.getLong(CommanderLevel.ColumnName.EXP_INCREMENT
				.ordinal());
		final long expTotal = cursor.getLong(CommanderLevel.ColumnName.EXP_TOTAL
				.ordinal());
		final int id = cursor.getInt(CommanderLevel.ColumnName.ID.ordinal());
		final boolean isAvailable = cursor.getInt(CommanderLevel.ColumnName.IS_AVAILABLE
				.ordinal()) != 0;
		final int level = cursor.getInt(CommanderLevel.ColumnName.LEVEL.ordinal());

		return new CommanderLevel(expIncrement, expTotal, id, isAvailable, level);
	}
}
