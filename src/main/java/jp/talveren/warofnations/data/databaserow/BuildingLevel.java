/*
 * Turns one row of a building-level table into an immutable Java object. The nested ColumnName
 * enum fixes each column's SQL name and its position. The columnNames array lists the same names
 * in that order, ready to be passed as a query's column list. fromCursor reads the cursor's
 * current row by each constant's ordinal and passes all 76 values to the constructor. Because
 * columns are found by position rather than by name, the cursor has to return its columns in
 * exactly the enum's order. Every field is public and final, so a row cannot change after it is
 * built.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Database row class for a building level.
 */
public class BuildingLevel extends DatabaseRow {

    /**
     * Fixed serialization version number. If rows of this class are serialized, stored copies stay
     * readable only while this value is unchanged.
     */
    private static final long serialVersionUID = 7680260359086099497L;

    /**
     * Declares every column of the table once, pairing a constant with its SQL name. The
     * declaration order matters because fromCursor uses ordinal() as the cursor column index:
     * BATTLE_START_DIST is read from index 0, ID from index 28 and STORAGE_CAPACITY from index 75.
     * Inserting a constant in the middle shifts every later index. Such a change must be matched
     * in columnNames, in allColumns, in the query that produces the cursor and in the constructor
     * call.
     */
    public static enum ColumnName {

        BATTLE_START_DIST("battle_start_dist"), 
        BUILDING_ID("building_id"), 
        BUILDING_TYPE_ID("building_type_id"), 
        DEFENSE_ATTACK_PRIORITY("defense_attack_priority"), 
        DEFENSE_DAMAGE("defense_damage"), 
        DEFENSE_RANGE("defense_range"), 
        DEFENSE_TARGET_TYPE("defense_target_type"), 
        DESCRIPTION("description"), 
        /**
         * The destroyed storage amounts cover the same six resources as the storage columns: food,
         * iron, money, oil, titanium and uranium. DESTROYED_OUTPUT_RATE sits among them only
         * because of alphabetical order.
         */
        DESTROYED_FOOD_STORAGE_AMOUNT("destroyed_food_storage_amount"), 
        DESTROYED_IRON_STORAGE_AMOUNT("destroyed_iron_storage_amount"), 
        DESTROYED_MONEY_STORAGE_AMOUNT("destroyed_money_storage_amount"), 
        DESTROYED_OIL_STORAGE_AMOUNT("destroyed_oil_storage_amount"), 
        DESTROYED_OUTPUT_RATE("destroyed_output_rate"), 
        DESTROYED_TITANIUM_STORAGE_AMOUNT("destroyed_titanium_storage_amount"), 
        DESTROYED_URANIUM_STORAGE_AMOUNT("destroyed_uranium_storage_amount"), 
        /**
         * Food, iron, money, oil, titanium and uranium each have the same six columns: cost,
         * protected amount, sell cost, steal max amount, steal percent and storage amount. Gold
         * has only a cost.
         */
        FOOD_COST("food_cost"), 
        FOOD_PROTECTED_AMOUNT("food_protected_amount"), 
        FOOD_SELL_COST("food_sell_cost"), 
        FOOD_STEAL_MAX_AMOUNT("food_steal_max_amount"), 
        FOOD_STEAL_PERCENT("food_steal_percent"), 
        FOOD_STORAGE_AMOUNT("food_storage_amount"), 
        GOLD_COST("gold_cost"), 
        HEALTH("health"), 
        HEALTH_HOURLY_REGEN_RATE("health_hourly_regen_rate"), 
        HOURS_TO_DEMOLISH("hours_to_demolish"), 
        HOURS_TO_NPC_REPAIR("hours_to_npc_repair"), 
        HOURS_TO_REPAIR("hours_to_repair"), 
        HOURS_TO_UPGRADE("hours_to_upgrade"), 
        /**
         * The table's "id" column lands at index 28, between the hours columns and the iron
         * columns. The field it fills is named rowId, not id.
         */
        ID("id"), 
        IRON_COST("iron_cost"), 
        IRON_PROTECTED_AMOUNT("iron_protected_amount"), 
        IRON_SELL_COST("iron_sell_cost"), 
        IRON_STEAL_MAX_AMOUNT("iron_steal_max_amount"), 
        IRON_STEAL_PERCENT("iron_steal_percent"), 
        IRON_STORAGE_AMOUNT("iron_storage_amount"), 
        IS_AVAILABLE("is_available"), 
        MAX_ALLIED_ARMIES("max_allied_armies"), 
        MAX_ARMIES("max_armies"), 
        MAX_COMMANDERS("max_commanders"), 
        MAX_DEPLOYED_ARMY_SIZE("max_deployed_army_size"), 
        /**
         * Index 40. Like every constant here, its index depends on all earlier constants keeping
         * their places.
         */
        MAX_MORALE_AMOUNT("max_morale_amount"),
        MONEY_COST("money_cost"), 
        MONEY_PROTECTED_AMOUNT("money_protected_amount"), 
        MONEY_SELL_COST("money_sell_cost"), 
        MONEY_STEAL_MAX_AMOUNT("money_steal_max_amount"), 
        MONEY_STEAL_PERCENT("money_steal_percent"), 
        MONEY_STORAGE_AMOUNT("money_storage_amount"), 
        NAME("name"), 
        OIL_COST("oil_cost"), 
        OIL_PROTECTED_AMOUNT("oil_protected_amount"), 
        OIL_SELL_COST("oil_sell_cost"), 
        OIL_STEAL_MAX_AMOUNT("oil_steal_max_amount"), 
        OIL_STEAL_PERCENT("oil_steal_percent"), 
        OIL_STORAGE_AMOUNT("oil_storage_amount"), 
        OUTPUT_RATE("output_rate"), 
        REQUIRED_TECH_ID("required_tech_id"), 
        SENSOR_TIME_RADIUS("sensor_time_radius"), 
        TITANIUM_COST("titanium_cost"), 
        TITANIUM_PROTECTED_AMOUNT("titanium_protected_amount"), 
        TITANIUM_SELL_COST("titanium_sell_cost"), 
        TITANIUM_STEAL_MAX_AMOUNT("titanium_steal_max_amount"), 
        TITANIUM_STEAL_PERCENT("titanium_steal_percent"), 
        TITANIUM_STORAGE_AMOUNT("titanium_storage_amount"), 
        UNIT_SLOTS("unit_slots"), 
        UPGRADE_RANK("upgrade_rank"), 
        URANIUM_COST("uranium_cost"), 
        URANIUM_PROTECTED_AMOUNT("uranium_protected_amount"), 
        URANIUM_SELL_COST("uranium_sell_cost"), 
        URANIUM_STEAL_MAX_AMOUNT("uranium_steal_max_amount"), 
        URANIUM_STEAL_PERCENT("uranium_steal_percent"), 
        URANIUM_STORAGE_AMOUNT("uranium_storage_amount"), 
        /**
         * The last five constants, at indices 71 to 75, sit outside the alphabetical order of the
         * rest. Sorting the list alphabetically would move them and change the column indices
         * fromCursor reads.
         */
        LAUNCHER_RANGE_IN_KM("launcher_range_in_km"), 
        FOOD_CONSUMED("food_consumed"),
        ACCURACY_DEBUFF_PERCENT("accuracy_debuff_percent"),
        LEVELUP_BASE_CACHE_KEY("levelup_base_cache_key"),
        STORAGE_CAPACITY("storage_capacity");

        /**
         * The SQL spelling of the column, kept apart from the constant's Java name. getColumnName
         * returns this same value.
         */
        public final String columnName;

        /**
         * Enum constructors are always private. Each constant stores its literal here when the
         * enum class is initialized.
         */
        private ColumnName(final String columnName) {
            this.columnName = columnName;
        }

        /**
         * @return array of enum values
         */
        public static ColumnName[] allColumns() {
            // Builds a new array on every call, listing the constants in declaration order, the
            // same order as values() and the indices fromCursor reads. A caller may reorder or
            // overwrite the returned array without affecting other callers.
            return new ColumnName[] { BATTLE_START_DIST, BUILDING_ID, BUILDING_TYPE_ID, DEFENSE_ATTACK_PRIORITY, DEFENSE_DAMAGE,
                    DEFENSE_RANGE, DEFENSE_TARGET_TYPE, DESCRIPTION, DESTROYED_FOOD_STORAGE_AMOUNT, DESTROYED_IRON_STORAGE_AMOUNT,
                    DESTROYED_MONEY_STORAGE_AMOUNT, DESTROYED_OIL_STORAGE_AMOUNT, DESTROYED_OUTPUT_RATE,
                    DESTROYED_TITANIUM_STORAGE_AMOUNT, DESTROYED_URANIUM_STORAGE_AMOUNT, FOOD_COST, FOOD_PROTECTED_AMOUNT,
                    FOOD_SELL_COST, FOOD_STEAL_MAX_AMOUNT, FOOD_STEAL_PERCENT, FOOD_STORAGE_AMOUNT, GOLD_COST, HEALTH,
                    HEALTH_HOURLY_REGEN_RATE, HOURS_TO_DEMOLISH, HOURS_TO_NPC_REPAIR, HOURS_TO_REPAIR, HOURS_TO_UPGRADE, ID,
                    IRON_COST, IRON_PROTECTED_AMOUNT, IRON_SELL_COST, IRON_STEAL_MAX_AMOUNT, IRON_STEAL_PERCENT,
                    IRON_STORAGE_AMOUNT, IS_AVAILABLE, MAX_ALLIED_ARMIES, MAX_ARMIES, MAX_COMMANDERS, MAX_DEPLOYED_ARMY_SIZE,
                    MAX_MORALE_AMOUNT, MONEY_COST, MONEY_PROTECTED_AMOUNT, MONEY_SELL_COST, MONEY_STEAL_MAX_AMOUNT,
                    MONEY_STEAL_PERCENT, MONEY_STORAGE_AMOUNT, NAME, OIL_COST, OIL_PROTECTED_AMOUNT, OIL_SELL_COST,
                    OIL_STEAL_MAX_AMOUNT, OIL_STEAL_PERCENT, OIL_STORAGE_AMOUNT, OUTPUT_RATE, REQUIRED_TECH_ID,
                    SENSOR_TIME_RADIUS, TITANIUM_COST, TITANIUM_PROTECTED_AMOUNT, TITANIUM_SELL_COST, TITANIUM_STEAL_MAX_AMOUNT,
                    TITANIUM_STEAL_PERCENT, TITANIUM_STORAGE_AMOUNT, UNIT_SLOTS, UPGRADE_RANK, URANIUM_COST,
                    URANIUM_PROTECTED_AMOUNT, URANIUM_SELL_COST, URANIUM_STEAL_MAX_AMOUNT, URANIUM_STEAL_PERCENT,
                    URANIUM_STORAGE_AMOUNT, LAUNCHER_RANGE_IN_KM, FOOD_CONSUMED, ACCURACY_DEBUFF_PERCENT,
                    LEVELUP_BASE_CACHE_KEY, STORAGE_CAPACITY};
        }

        /**
         * @return column name (String form of enum)
         */
        public String getColumnName() {
            // columnNames below is built from this method in enum order.
            return this.columnName;
        }

    }

    /**
     * Column names in the enum's declaration order. Passing this array as a query's column list
     * puts each column at the index fromCursor expects; for example, "id" comes back at index 28,
     * where ColumnName.ID.ordinal() points. The array is filled during class initialization, after
     * the enum constants exist.
     */
    public static final String[] columnNames = { ColumnName.BATTLE_START_DIST.getColumnName(),
            ColumnName.BUILDING_ID.getColumnName(), ColumnName.BUILDING_TYPE_ID.getColumnName(),
            ColumnName.DEFENSE_ATTACK_PRIORITY.getColumnName(), ColumnName.DEFENSE_DAMAGE.getColumnName(),
            ColumnName.DEFENSE_RANGE.getColumnName(), ColumnName.DEFENSE_TARGET_TYPE.getColumnName(),
            ColumnName.DESCRIPTION.getColumnName(), ColumnName.DESTROYED_FOOD_STORAGE_AMOUNT.getColumnName(),
            ColumnName.DESTROYED_IRON_STORAGE_AMOUNT.getColumnName(), ColumnName.DESTROYED_MONEY_STORAGE_AMOUNT.getColumnName(),
            ColumnName.DESTROYED_OIL_STORAGE_AMOUNT.getColumnName(), ColumnName.DESTROYED_OUTPUT_RATE.getColumnName(),
            ColumnName.DESTROYED_TITANIUM_STORAGE_AMOUNT.getColumnName(), ColumnName.DESTROYED_URANIUM_STORAGE_AMOUNT.getColumnName(),
            ColumnName.FOOD_COST.getColumnName(), ColumnName.FOOD_PROTECTED_AMOUNT.getColumnName(),
            ColumnName.FOOD_SELL_COST.getColumnName(), ColumnName.FOOD_STEAL_MAX_AMOUNT.getColumnName(),
            ColumnName.FOOD_STEAL_PERCENT.getColumnName(), ColumnName.FOOD_STORAGE_AMOUNT.getColumnName(),
            ColumnName.GOLD_COST.getColumnName(), ColumnName.HEALTH.getColumnName(),
            ColumnName.HEALTH_HOURLY_REGEN_RATE.getColumnName(), ColumnName.HOURS_TO_DEMOLISH.getColumnName(),
            ColumnName.HOURS_TO_NPC_REPAIR.getColumnName(), ColumnName.HOURS_TO_REPAIR.getColumnName(),
            ColumnName.HOURS_TO_UPGRADE.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IRON_COST.getColumnName(),
            ColumnName.IRON_PROTECTED_AMOUNT.getColumnName(), ColumnName.IRON_SELL_COST.getColumnName(),
            ColumnName.IRON_STEAL_MAX_AMOUNT.getColumnName(), ColumnName.IRON_STEAL_PERCENT.getColumnName(),
            ColumnName.IRON_STORAGE_AMOUNT.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(),
            ColumnName.MAX_ALLIED_ARMIES.getColumnName(), ColumnName.MAX_ARMIES.getColumnName(),
            ColumnName.MAX_COMMANDERS.getColumnName(), ColumnName.MAX_DEPLOYED_ARMY_SIZE.getColumnName(),
            ColumnName.MAX_MORALE_AMOUNT.getColumnName(),
            ColumnName.MONEY_COST.getColumnName(), ColumnName.MONEY_PROTECTED_AMOUNT.getColumnName(),
            ColumnName.MONEY_SELL_COST.getColumnName(), ColumnName.MONEY_STEAL_MAX_AMOUNT.getColumnName(),
            ColumnName.MONEY_STEAL_PERCENT.getColumnName(), ColumnName.MONEY_STORAGE_AMOUNT.getColumnName(),
            ColumnName.NAME.getColumnName(), ColumnName.OIL_COST.getColumnName(),
            ColumnName.OIL_PROTECTED_AMOUNT.getColumnName(), ColumnName.OIL_SELL_COST.getColumnName(),
            ColumnName.OIL_STEAL_MAX_AMOUNT.getColumnName(), ColumnName.OIL_STEAL_PERCENT.getColumnName(),
            ColumnName.OIL_STORAGE_AMOUNT.getColumnName(), ColumnName.OUTPUT_RATE.getColumnName(),
            ColumnName.REQUIRED_TECH_ID.getColumnName(), ColumnName.SENSOR_TIME_RADIUS.getColumnName(),
            ColumnName.TITANIUM_COST.getColumnName(), ColumnName.TITANIUM_PROTECTED_AMOUNT.getColumnName(),
            ColumnName.TITANIUM_SELL_COST.getColumnName(), ColumnName.TITANIUM_STEAL_MAX_AMOUNT.getColumnName(),
            ColumnName.TITANIUM_STEAL_PERCENT.getColumnName(), ColumnName.TITANIUM_STORAGE_AMOUNT.getColumnName(),
            ColumnName.UNIT_SLOTS.getColumnName(), ColumnName.UPGRADE_RANK.getColumnName(),
            ColumnName.URANIUM_COST.getColumnName(), ColumnName.URANIUM_PROTECTED_AMOUNT.getColumnName(),
            ColumnName.URANIUM_SELL_COST.getColumnName(), ColumnName.URANIUM_STEAL_MAX_AMOUNT.getColumnName(),
            ColumnName.URANIUM_STEAL_PERCENT.getColumnName(), ColumnName.URANIUM_STORAGE_AMOUNT.getColumnName(),
            ColumnName.LAUNCHER_RANGE_IN_KM.getColumnName(), ColumnName.FOOD_CONSUMED.getColumnName(),
            ColumnName.ACCURACY_DEBUFF_PERCENT.getColumnName(), ColumnName.LEVELUP_BASE_CACHE_KEY.getColumnName(),
            ColumnName.STORAGE_CAPACITY.getColumnName() };

    /**
     * One field per column, each set exactly once by the constructor. Whole-number columns map to
     * int; rates, percents, hour counts, the sensor radius and the accuracy debuff map to float;
     * description, name and levelupBaseCacheKey are String. fromCursor picks getInt, getFloat or
     * getString to match each type.
     */
    public final int battleStartDist;
    public final int buildingId;
    public final int buildingTypeId;
    public final int defenseAttackPriority;
    public final int defenseDamage;
    public final int defenseRange;
    public final int defenseTargetType;
    public final String description;
    /**
     * Among the destroyed-resource fields, only destroyedOutputRate is a float; the six storage
     * amounts are whole numbers.
     */
    public final int destroyedFoodStorageAmount;
    public final int destroyedIronStorageAmount;
    public final int destroyedMoneyStorageAmount;
    public final int destroyedOilStorageAmount;
    public final float destroyedOutputRate;
    public final int destroyedTitaniumStorageAmount;
    public final int destroyedUraniumStorageAmount;
    /**
     * Costs, protected amounts, sell costs, steal maximums and storage amounts are ints for every
     * resource, while each steal percent is a float.
     */
    public final int foodCost;
    public final int foodProtectedAmount;
    public final int foodSellCost;
    public final int foodStealMaxAmount;
    public final float foodStealPercent;
    public final int foodStorageAmount;
    public final int goldCost;
    public final int health;
    /**
     * The hourly regeneration rate is an int, unlike the float hour counts that follow.
     */
    public final int healthHourlyRegenRate;
    public final float hoursToDemolish;
    public final float hoursToNpcRepair;
    public final float hoursToRepair;
    public final float hoursToUpgrade;
    /**
     * Filled from the "id" column, ColumnName.ID, at index 28.
     */
    public final int rowId;
    public final int ironCost;
    public final int ironProtectedAmount;
    public final int ironSellCost;
    public final int ironStealMaxAmount;
    public final float ironStealPercent;
    public final int ironStorageAmount;
    /**
     * Not read directly from the cursor. fromCursor derives it from an integer column, as shown
     * where that column is read.
     */
    public final boolean isAvailable;
    public final int maxAlliedArmies;
    public final int maxArmies;
    public final int maxCommanders;
    public final int maxDeployedArmySize;
    public final int maxMoraleAmount;
    public final int moneyCost;
    public final int moneyProtectedAmount;
    public final int moneySellCost;
    public final int moneyStealMaxAmount;
    public final float moneyStealPercent;
    public final int moneyStorageAmount;
    public final String name;
    public final int oilCost;
    public final int oilProtectedAmount;
    public final int oilSellCost;
    public final int oilStealMaxAmount;
    public final float oilStealPercent;
    public final int oilStorageAmount;
    public final float outputRate;
    public final int requiredTechId;
    public final float sensorTimeRadius;
    public final int titaniumCost;
    public final int titaniumProtectedAmount;
    public final int titaniumSellCost;
    public final int titaniumStealMaxAmount;
    public final float titaniumStealPercent;
    public final int titaniumStorageAmount;
    public final int unitSlots;
    public final int upgradeRank;
    public final int uraniumCost;
    public final int uraniumProtectedAmount;
    public final int uraniumSellCost;
    public final int uraniumStealMaxAmount;
    public final float uraniumStealPercent;
    public final int uraniumStorageAmount;
    /**
     * The last five fields mirror the enum's last five constants and take their values from cursor
     * indices 71 to 75.
     */
    public final int launcherRangeInKm;
    public final int foodConsumed;
    public final float accuracyDebuffPercent;
    public final String levelupBaseCacheKey;
    public final int storageCapacity;

    /**
     * Takes one argument per column, in the same order as the enum, and stores each in its field
     * without validation or range checks. Most parameters are int, so swapping two of them still
     * compiles. A new column must go into the parameter list, the assignments and the fromCursor
     * call, each at the same position.
     */
    public BuildingLevel(final int inBattleStartDist,
                          final int inBuildingId,
                          final int inBuildingTypeId,
                          final int inDefensePriority,
                          final int inDefenseDamage,
                          final int inDefenseRange,
                          final int inDefenseTargetType,
                          final String inDescription,
                          final int inDestroyedFoodStorageAmount,
                          final int inDestroyedIronStorageAmount,
                          final int inDestroyedMoneyStorageAmount,
                          final int inDestroyedOilStorageAmount,
                          final float inDestroyedOutputRate,
                          final int inDestroyedTitaniumStorageAmount,
                          final int inDestroyedUraniumStorageAmount,
                          final int inFoodCost,
                          final int inFoodProtectedAmount,
                          final int inFoodSellCost,
                          final int inFoodStealMaxAmount,
                          final float inFoodStealPercent,
                          final int inFoodStorageAmount,
                          final int inGoldCost,
                          final int inHealth,
                          final int inHealthHourlyRegenRate,
                          final float inHoursToDemolish,
                          final float inHoursToNpcRepair,
                          final float inHoursToRepair,
                          final float inHoursToUpgrade,
                          final int inRowId,
                          final int inIronCost,
                          final int inIronProtectedAmount,
                          final int inIronSellCost,
                          final int inIronStealMaxAmount,
                          final float inIronStealPercent,
                          final int inIronStorageAmount,
                          final boolean inIsAvailable,
                          final int inMaxAlliedArmies,
                          final int inMaxArmies,
                          final int inMaxCommanders,
                          final int inMaxDeployedArmySize,
                          final int inMaxMoraleAmount,
                          final int inMoneyCost,
                          final int inMoneyProtectedAmount,
                          final int inMoneySellCost,
                          final int inMoneyStealMaxAmount,
                          final float inMoneyStealPercent,
                          final int inMoneyStorageAmount,
                          final String inName,
                          final int inOilCost,
                          final int inOilProtectedAmount,
                          final int inOilSellCost,
                          final int inOilStealMaxAmount,
                          final float inOilStealPercent,
                          final int inOilStorageAmount,
                          final float inOutputRate,
                          final int inRequiredTechId,
                          final float inSensorTimeRadius,
                          final int inTitaniumCost,
                          final int inTitaniumProtectedAmount,
                          final int inTitaniumSellCost,
                          final int inTitaniumStealMaxAmount,
                          final float inTitaniumStealPercent,
                          final int inTitaniumStorageAmount,
                          final int inUnitSlots,
                          final int inUpgradeRank,
                          final int inUraniumCost,
                          final int inUraniumProtectedAmount,
                          final int inUraniumSellCost,
                          final int inUraniumStealMaxAmount,
                          final float inUraniumStealPercent,
                          final int inUraniumStorageAmount,
                          final int inLauncherRangeInKm,
                          final int inFoodConsumed,
                          final float inAccuracyDebuffPercent,
                          final String inLevelupBaseCacheKey,
                          final int inStorageCapacity) {

        // Each parameter is stored as given; nothing is converted, clamped or checked here. Any
        // conversion, such as turning an integer into the isAvailable flag, has to happen before
        // the call.
        this.battleStartDist = inBattleStartDist;
        this.buildingId = inBuildingId;
        this.buildingTypeId = inBuildingTypeId;
        // The parameter name inDefensePriority differs from the field name. fromCursor fills this
        // field from the defense_attack_priority column.
        this.defenseAttackPriority = inDefensePriority;
        this.defenseDamage = inDefenseDamage;
        this.defenseRange = inDefenseRange;
        this.defenseTargetType = inDefenseTargetType;
        this.description = inDescription;
        this.destroyedFoodStorageAmount = inDestroyedFoodStorageAmount;
        this.destroyedIronStorageAmount = inDestroyedIronStorageAmount;
        this.destroyedMoneyStorageAmount = inDestroyedMoneyStorageAmount;
        this.destroyedOilStorageAmount = inDestroyedOilStorageAmount;
        this.destroyedOutputRate = inDestroyedOutputRate;
        this.destroyedTitaniumStorageAmount = inDestroyedTitaniumStorageAmount;
        this.destroyedUraniumStorageAmount = inDestroyedUraniumStorageAmount;
        this.foodCost = inFoodCost;
        this.foodProtectedAmount = inFoodProtectedAmount;
        this.foodSellCost = inFoodSellCost;
        this.foodStealMaxAmount = inFoodStealMaxAmount;
        this.foodStealPercent = inFoodStealPercent;
        this.foodStorageAmount = inFoodStorageAmount;
        this.goldCost = inGoldCost;
        this.health = inHealth;
        this.healthHourlyRegenRate = inHealthHourlyRegenRate;
        this.hoursToDemolish = inHoursToDemolish;
        this.hoursToNpcRepair = inHoursToNpcRepair;
        this.hoursToRepair = inHoursToRepair;
        this.hoursToUpgrade = inHoursToUpgrade;
        this.rowId = inRowId;
        this.ironCost = inIronCost;
        this.ironProtectedAmount = inIronProtectedAmount;
        this.ironSellCost = inIronSellCost;
        this.ironStealMaxAmount = inIronStealMaxAmount;
        this.ironStealPercent = inIronStealPercent;
        this.ironStorageAmount = inIronStorageAmount;
        this.isAvailable = inIsAvailable;
        this.maxAlliedArmies = inMaxAlliedArmies;
        this.maxArmies = inMaxArmies;
        this.maxCommanders = inMaxCommanders;
        this.maxDeployedArmySize = inMaxDeployedArmySize;
        this.maxMoraleAmount = inMaxMoraleAmount;
        this.moneyCost = inMoneyCost;
        this.moneyProtectedAmount = inMoneyProtectedAmount;
        this.moneySellCost = inMoneySellCost;
        this.moneyStealMaxAmount = inMoneyStealMaxAmount;
        this.moneyStealPercent = inMoneyStealPercent;
        this.moneyStorageAmount = inMoneyStorageAmount;
        this.name = inName;
        this.oilCost = inOilCost;
        this.oilProtectedAmount = inOilProtectedAmount;
        this.oilSellCost = inOilSellCost;
        this.oilStealMaxAmount = inOilStealMaxAmount;
        this.oilStealPercent = inOilStealPercent;
        this.oilStorageAmount = inOilStorageAmount;
        this.outputRate = inOutputRate;
        this.requiredTechId = inRequiredTechId;
        this.sensorTimeRadius = inSensorTimeRadius;
        this.titaniumCost = inTitaniumCost;
        this.titaniumProtectedAmount = inTitaniumProtectedAmount;
        this.titaniumSellCost = inTitaniumSellCost;
        this.titaniumStealMaxAmount = inTitaniumStealMaxAmount;
        this.titaniumStealPercent = inTitaniumStealPercent;
        this.titaniumStorageAmount = inTitaniumStorageAmount;
        this.unitSlots = inUnitSlots;
        this.upgradeRank = inUpgradeRank;
        this.uraniumCost = inUraniumCost;
        this.uraniumProtectedAmount = inUraniumProtectedAmount;
        this.uraniumSellCost = inUraniumSellCost;
        this.uraniumStealMaxAmount = inUraniumStealMaxAmount;
        this.uraniumStealPercent = inUraniumStealPercent;
        this.uraniumStorageAmount = inUraniumStorageAmount;
        this.launcherRangeInKm = inLauncherRangeInKm;
        this.foodConsumed = inFoodConsumed;
        this.accuracyDebuffPercent = inAccuracyDebuffPercent;
        this.levelupBaseCacheKey = inLevelupBaseCacheKey;
        this.storageCapacity = inStorageCapacity;
    }

    /**
     * Builds a row from the cursor's current position and does not move or close the cursor. The
     * caller must first place it on a row, for example with moveToFirst or moveToNext, and remains
     * responsible for closing it. Columns are read by ordinal, not looked up with getColumnIndex,
     * so the cursor's columns must follow the enum order, as they do when the query uses
     * columnNames. With a different order, values can land in the wrong fields without any error
     * raised here.
     */
    public static BuildingLevel fromCursor(final Cursor cursor) {
        // Each read uses its own constant's ordinal, so these statements could be reordered
        // freely. What must line up is the enum order with the cursor's column order.
        int inBattleStartDist = cursor.getInt(ColumnName.BATTLE_START_DIST.ordinal());
        int inBuildingId = cursor.getInt(ColumnName.BUILDING_ID.ordinal());
        int inBuildingTypeId = cursor.getInt(ColumnName.BUILDING_TYPE_ID.ordinal());
        int inDefenseAttackPriority = cursor.getInt(ColumnName.DEFENSE_ATTACK_PRIORITY.ordinal());
        int inDefenseDamage = cursor.getInt(ColumnName.DEFENSE_DAMAGE.ordinal());
        int inDefenseRange = cursor.getInt(ColumnName.DEFENSE_RANGE.ordinal());
        int inDefenseTargetType = cursor.getInt(ColumnName.DEFENSE_TARGET_TYPE.ordinal());
        // Text columns are read with getString; DESCRIPTION is index 7.
        String inDescription = cursor.getString(ColumnName.DESCRIPTION.ordinal());
        int inDestroyedFoodStorageAmount = cursor.getInt(ColumnName.DESTROYED_FOOD_STORAGE_AMOUNT.ordinal());
        int inDestroyedIronStorageAmount = cursor.getInt(ColumnName.DESTROYED_IRON_STORAGE_AMOUNT.ordinal());
        int inDestroyedMoneyStorageAmount = cursor.getInt(ColumnName.DESTROYED_MONEY_STORAGE_AMOUNT.ordinal());
        int inDestroyedOilStorageAmount = cursor.getInt(ColumnName.DESTROYED_OIL_STORAGE_AMOUNT.ordinal());
        // Fractional columns use getFloat. Reading them with getInt would drop the fractional
        // part, turning a stored 1.5 into 1.
        float inDestroyedOutputRate = cursor.getFloat(ColumnName.DESTROYED_OUTPUT_RATE.ordinal());
        int inDestroyedTitaniumStorageAmount = cursor.getInt(ColumnName.DESTROYED_TITANIUM_STORAGE_AMOUNT.ordinal());
        int inDestroyedUraniumStorageAmount = cursor.getInt(ColumnName.DESTROYED_URANIUM_STORAGE_AMOUNT.ordinal());
        int inFoodCost = cursor.getInt(ColumnName.FOOD_COST.ordinal());
        int inFoodProtectedAmount = cursor.getInt(ColumnName.FOOD_PROTECTED_AMOUNT.ordinal());
        int inFoodSellCost = cursor.getInt(ColumnName.FOOD_SELL_COST.ordinal());
        int inFoodStealMaxAmount = cursor.getInt(ColumnName.FOOD_STEAL_MAX_AMOUNT.ordinal());
        float inFoodStealPercent = cursor.getFloat(ColumnName.FOOD_STEAL_PERCENT.ordinal());
        int inFoodStorageAmount = cursor.getInt(ColumnName.FOOD_STORAGE_AMOUNT.ordinal());
        int inGoldCost = cursor.getInt(ColumnName.GOLD_COST.ordinal());
        int inHealth = cursor.getInt(ColumnName.HEALTH.ordinal());
        int inHealthHourlyRegenRate = cursor.getInt(ColumnName.HEALTH_HOURLY_REGEN_RATE.ordinal());
        float inHoursToDemolish = cursor.getFloat(ColumnName.HOURS_TO_DEMOLISH.ordinal());
        float inHoursToNpcRepair = cursor.getFloat(ColumnName.HOURS_TO_NPC_REPAIR.ordinal());
        float inHoursToRepair = cursor.getFloat(ColumnName.HOURS_TO_REPAIR.ordinal());
        float inHoursToUpgrade = cursor.getFloat(ColumnName.HOURS_TO_UPGRADE.ordinal());
        // The "id" value becomes the rowId constructor argument.
        int inRowId = cursor.getInt(ColumnName.ID.ordinal());
        int inIronCost = cursor.getInt(ColumnName.IRON_COST.ordinal());
        int inIronProtectedAmount = cursor.getInt(ColumnName.IRON_PROTECTED_AMOUNT.ordinal());
        int inIronSellCost = cursor.getInt(ColumnName.IRON_SELL_COST.ordinal());
        int inIronStealMaxAmount = cursor.getInt(ColumnName.IRON_STEAL_MAX_AMOUNT.ordinal());
        float inIronStealPercent = cursor.getFloat(ColumnName.IRON_STEAL_PERCENT.ordinal());
        int inIronStorageAmount = cursor.getInt(ColumnName.IRON_STORAGE_AMOUNT.ordinal());
        // SQLite has no boolean type, so the flag is stored as a number and compared with 0. For
        // example, 0 gives false, while 1 or -1 gives true.
        boolean inIsAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int inMaxAlliedArmies = cursor.getInt(ColumnName.MAX_ALLIED_ARMIES.ordinal());
        int inMaxArmies = cursor.getInt(ColumnName.MAX_ARMIES.ordinal());
        int inMaxCommanders = cursor.getInt(ColumnName.MAX_COMMANDERS.ordinal());
        int inMaxDeployedArmySize = cursor.getInt(ColumnName.MAX_DEPLOYED_ARMY_SIZE.ordinal());
        int inMaxMoraleAmount = cursor.getInt(ColumnName.MAX_MORALE_AMOUNT.ordinal());
        int inMoneyCost = cursor.getInt(ColumnName.MONEY_COST.ordinal());
        int inMoneyProtectedAmount = cursor.getInt(ColumnName.MONEY_PROTECTED_AMOUNT.ordinal());
        int inMoneySellCost = cursor.getInt(ColumnName.MONEY_SELL_COST.ordinal());
        int inMoneyStealMaxAmount = cursor.getInt(ColumnName.MONEY_STEAL_MAX_AMOUNT.ordinal());
        float inMoneyStealPercent = cursor.getFloat(ColumnName.MONEY_STEAL_PERCENT.ordinal());
        int inMoneyStorageAmount = cursor.getInt(ColumnName.MONEY_STORAGE_AMOUNT.ordinal());
        // NAME is index 47 and is read as text, like DESCRIPTION.
        String inName = cursor.getString(ColumnName.NAME.ordinal());
        int inOilCost = cursor.getInt(ColumnName.OIL_COST.ordinal());
        int inOilProtectedAmount = cursor.getInt(ColumnName.OIL_PROTECTED_AMOUNT.ordinal());
        int inOilSellCost = cursor.getInt(ColumnName.OIL_SELL_COST.ordinal());
        int inOilStealMaxAmount = cursor.getInt(ColumnName.OIL_STEAL_MAX_AMOUNT.ordinal());
        float inOilStealPercent = cursor.getFloat(ColumnName.OIL_STEAL_PERCENT.ordinal());
        int inOilStorageAmount = cursor.getInt(ColumnName.OIL_STORAGE_AMOUNT.ordinal());
        float inOutputRate = cursor.getFloat(ColumnName.OUTPUT_RATE.ordinal());
        int inRequiredTechId = cursor.getInt(ColumnName.REQUIRED_TECH_ID.ordinal());
        float inSensorTimeRadius = cursor.getFloat(ColumnName.SENSOR_TIME_RADIUS.ordinal());
        int inTitaniumCost = cursor.getInt(ColumnName.TITANIUM_COST.ordinal());
        int inTitaniumProtectedAmount = cursor.getInt(ColumnName.TITANIUM_PROTECTED_AMOUNT.ordinal());
        int inTitaniumSellCost = cursor.getInt(ColumnName.TITANIUM_SELL_COST.ordinal());
        int inTitaniumStealMaxAmount = cursor.getInt(ColumnName.TITANIUM_STEAL_MAX_AMOUNT.ordinal());
        float inTitaniumStealPercent = cursor.getFloat(ColumnName.TITANIUM_STEAL_PERCENT.ordinal());
        int inTitaniumStorageAmount = cursor.getInt(ColumnName.TITANIUM_STORAGE_AMOUNT.ordinal());
        int inUnitSlots = cursor.getInt(ColumnName.UNIT_SLOTS.ordinal());
        int inUpgradeRank = cursor.getInt(ColumnName.UPGRADE_RANK.ordinal());
        int inUraniumCost = cursor.getInt(ColumnName.URANIUM_COST.ordinal());
        int inUraniumProtectedAmount = cursor.getInt(ColumnName.URANIUM_PROTECTED_AMOUNT.ordinal());
        int inUraniumSellCost = cursor.getInt(ColumnName.URANIUM_SELL_COST.ordinal());
        int inUraniumStealMaxAmount = cursor.getInt(ColumnName.URANIUM_STEAL_MAX_AMOUNT.ordinal());
        float inUraniumStealPercent = cursor.getFloat(ColumnName.URANIUM_STEAL_PERCENT.ordinal());
        int inUraniumStorageAmount = cursor.getInt(ColumnName.URANIUM_STORAGE_AMOUNT.ordinal());
        // The final five reads use indices 71 to 75, after the uranium block at 65 to 70,
        // following the enum's tail rather than alphabetical position.
        int inLauncherRangeInKm = cursor.getInt(ColumnName.LAUNCHER_RANGE_IN_KM.ordinal());
        int inFoodConsumed = cursor.getInt(ColumnName.FOOD_CONSUMED.ordinal());
        float inAccuracyDebuffPercent = cursor.getFloat(ColumnName.ACCURACY_DEBUFF_PERCENT.ordinal());
        // The only text column among the final five; the rest are read with getInt or getFloat.
        String inLevelupBaseCacheKey = cursor.getString(ColumnName.LEVELUP_BASE_CACHE_KEY.ordinal());
        int inStorageCapacity = cursor.getInt(ColumnName.STORAGE_CAPACITY.ordinal());

        // Arguments are passed by position in the constructor's parameter order. Because most are
        // int, a misplaced argument still compiles, so this list must stay in step with the
        // constructor whenever columns are added, removed or moved.
        return new BuildingLevel(inBattleStartDist,
                inBuildingId,
                inBuildingTypeId,
                inDefenseAttackPriority,
                inDefenseDamage,
                inDefenseRange,
                inDefenseTargetType,
                inDescription,
                inDestroyedFoodStorageAmount,
                inDestroyedIronStorageAmount,
                inDestroyedMoneyStorageAmount,
                inDestroyedOilStorageAmount,
                inDestroyedOutputRate,
                inDestroyedTitaniumStorageAmount,
                inDestroyedUraniumStorageAmount,
                inFoodCost,
                inFoodProtectedAmount,
                inFoodSellCost,
                inFoodStealMaxAmount,
                inFoodStealPercent,
                inFoodStorageAmount,
                inGoldCost,
                inHealth,
                inHealthHourlyRegenRate,
                inHoursToDemolish,
                inHoursToNpcRepair,
                inHoursToRepair,
                inHoursToUpgrade,
                inRowId,
                inIronCost,
                inIronProtectedAmount,
                inIronSellCost,
                inIronStealMaxAmount,
                inIronStealPercent,
                inIronStorageAmount,
                inIsAvailable,
                inMaxAlliedArmies,
                inMaxArmies,
                inMaxCommanders,
                inMaxDeployedArmySize,
                inMaxMoraleAmount,
                inMoneyCost,
                inMoneyProtectedAmount,
                inMoneySellCost,
                inMoneyStealMaxAmount,
                inMoneyStealPercent,
                inMoneyStorageAmount,
                inName,
                inOilCost,
                inOilProtectedAmount,
                inOilSellCost,
                inOilStealMaxAmount,
                inOilStealPercent,
                inOilStorageAmount,
                inOutputRate,
                inRequiredTechId,
                inSensorTimeRadius,
                inTitaniumCost,
                inTitaniumProtectedAmount,
                inTitaniumSellCost,
                inTitaniumStealMaxAmount,
                inTitaniumStealPercent,
                inTitaniumStorageAmount,
                inUnitSlots,
                inUpgradeRank,
                inUraniumCost,
                inUraniumProtectedAmount,
                inUraniumSellCost,
                inUraniumStealMaxAmount,
                inUraniumStealPercent,
                inUraniumStorageAmount,
                inLauncherRangeInKm,
                inFoodConsumed,
                inAccuracyDebuffPercent,
                inLevelupBaseCacheKey,
                inStorageCapacity);
    }

}
