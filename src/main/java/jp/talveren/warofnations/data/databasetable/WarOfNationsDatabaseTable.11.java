package jp.talveren.warofnations.data.databasetable;
import android.database.Cursor;
import java.util.Date;
import jp.talveren.databasesdk.DatabaseTable;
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

// Protected helpers that read a database cursor row and build the matching row object
// for each of several game tables.
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {


   /**
    * Builds one ItemQuantityPrice from the row the cursor currently points at. The cursor is
    * neither moved nor closed here; positioning it and closing it stay with the caller, and the
    * same holds for every converter below.
    */
   protected ItemQuantityPrice convertItemQuantityPrice(final Cursor rawData) {
      // Every column index comes from the ordinal of a ColumnName constant, so each ColumnName
      // enum must list its constants in the same order as the columns of the cursor the caller
      // passes in. Inserting, removing or reordering a constant shifts every later read to the
      // wrong column with no error, as long as the types still convert.
      final long currentQuantity = rawData.getLong(ItemQuantityPrice.ColumnName.CURRENT_QUANTITY.ordinal());
      final long foodCost = rawData.getLong(ItemQuantityPrice.ColumnName.FOOD_COST.ordinal());
      // Each read depends only on its own column index, so the order of these local reads does not
      // matter; only the index passed to each getter and the order of the constructor arguments
      // do.
      final int id = rawData.getInt(ItemQuantityPrice.ColumnName.ID.ordinal());
      final long ironCost = rawData.getLong(ItemQuantityPrice.ColumnName.IRON_COST.ordinal());
      // Flags are stored as integers, and any nonzero value counts as true, not only 1.
      final boolean isAvailable = rawData.getInt(ItemQuantityPrice.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int itemId = rawData.getInt(ItemQuantityPrice.ColumnName.ITEM_ID.ordinal());
      final String itemRequirement = rawData.getString(ItemQuantityPrice.ColumnName.ITEM_REQUIREMENT.ordinal());
      final long moneyCost = rawData.getLong(ItemQuantityPrice.ColumnName.MONEY_COST.ordinal());
      final long oilCost = rawData.getLong(ItemQuantityPrice.ColumnName.OIL_COST.ordinal());
      final long titaniumCost = rawData.getLong(ItemQuantityPrice.ColumnName.TITANIUM_COST.ordinal());
      final long uraniumCost = rawData.getLong(ItemQuantityPrice.ColumnName.URANIUM_COST.ordinal());
      // The constructor takes its arguments by position, and the five cost arguments are all long,
      // so swapping two of them still compiles but stores each cost in the other's field.
      return new ItemQuantityPrice(currentQuantity, foodCost, id, ironCost, isAvailable, itemId, itemRequirement, moneyCost, oilCost, titaniumCost, uraniumCost);
   }


   /**
    * Builds one ItemSale from the current cursor row. The sale start is stored as Unix seconds and
    * becomes a Date; the duration stays a plain hour count.
    */
   protected ItemSale convertItemSale(final Cursor rawData) {
      final int id = rawData.getInt(ItemSale.ColumnName.ID.ordinal());
      final int itemId = rawData.getInt(ItemSale.ColumnName.ITEM_ID.ordinal());
      final int saleDurationHours = rawData.getInt(ItemSale.ColumnName.SALE_DURATION_HOURS.ordinal());
      final int saleGoldCost = rawData.getInt(ItemSale.ColumnName.SALE_GOLD_COST.ordinal());
      // Get Unix time (which is in seconds) and convert to java time (which is in milliseconds)
      final Date saleStartTime = new Date(rawData.getLong(ItemSale.ColumnName.SALE_START_TIME.ordinal()) * 1000);
      return new ItemSale(id, itemId, saleDurationHours, saleGoldCost, saleStartTime);
   }


   protected Level convertLevel(Cursor rawData) {
      final int attackerRequiredUnitValue = rawData.getInt(Level.ColumnName.ATTACKER_REQUIRED_UNIT_VALUE.ordinal());
      // getFloat narrows the stored value to float, so only about seven significant digits of each
      // average, scale and percent survive.
      final float avgFightEnergyCost = rawData.getFloat(Level.ColumnName.AVG_FIGHT_ENERGY_COST.ordinal());
      final float avgFightStaminaCost = rawData.getFloat(Level.ColumnName.AVG_FIGHT_STAMINA_COST.ordinal());
      final float avgJobEnergyCost = rawData.getFloat(Level.ColumnName.AVG_JOB_ENERGY_COST.ordinal());
      final float avgJobMoneyPayout = rawData.getFloat(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.ordinal());
      final float avgPlayerMaxEnergy = rawData.getFloat(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.ordinal());
      final float avgPlayerMaxStamina = rawData.getFloat(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.ordinal());
      final int defenderMaxStolenAmount = rawData.getInt(Level.ColumnName.DEFENDER_MAX_STOLEN_AMOUNT.ordinal());
      final int defenderRequiredUnitValue = rawData.getInt(Level.ColumnName.DEFENDER_REQUIRED_UNIT_VALUE.ordinal());
      final float defenderStartingStolenPercent = rawData.getFloat(Level.ColumnName.DEFENDER_STARTING_STOLEN_PERCENT.ordinal());
      // The two experience columns are read as long, unlike the other whole-number columns of this
      // row, so totals beyond the int range stay intact.
      final long expIncrement = rawData.getLong(Level.ColumnName.EXP_INCREMENT.ordinal());
      final long expTotal = rawData.getLong(Level.ColumnName.EXP_TOTAL.ordinal());
      final int fightCapBattleList = rawData.getInt(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.ordinal());
      final int fightCapDefend = rawData.getInt(Level.ColumnName.FIGHT_CAP_DEFEND.ordinal());
      final int fightCapHours = rawData.getInt(Level.ColumnName.FIGHT_CAP_HOURS.ordinal());
      final float fightXpMax = rawData.getFloat(Level.ColumnName.FIGHT_XP_MAX.ordinal());
      final float fightXpMin = rawData.getFloat(Level.ColumnName.FIGHT_XP_MIN.ordinal());
      final int id = rawData.getInt(Level.ColumnName.ID.ordinal());
      final int immunityHours = rawData.getInt(Level.ColumnName.IMMUNITY_HOURS.ordinal());
      final String itemRewardList = rawData.getString(Level.ColumnName.ITEM_REWARD_LIST.ordinal());
      final int level = rawData.getInt(Level.ColumnName.LEVEL.ordinal());
      final int maxEnergy = rawData.getInt(Level.ColumnName.MAX_ENERGY.ordinal());
      final int maxMafiaBattleList = rawData.getInt(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.ordinal());
      final int maxMoneyDropAmount = rawData.getInt(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.ordinal());
      final int maxRepairsPerFriend = rawData.getInt(Level.ColumnName.MAX_REPAIRS_PER_FRIEND.ordinal());
      final int minMafiaBattleList = rawData.getInt(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.ordinal());
      final int pctBuildingImmune = rawData.getInt(Level.ColumnName.PCT_BUILDING_IMMUNE.ordinal());
      final int pctUnitImmune = rawData.getInt(Level.ColumnName.PCT_UNIT_IMMUNE.ordinal());
      final int phantomItemCap = rawData.getInt(Level.ColumnName.PHANTOM_ITEM_CAP.ordinal());
      final int phantomItemPower = rawData.getInt(Level.ColumnName.PHANTOM_ITEM_POWER.ordinal());
      final int phantomItemPowerDecrement = rawData.getInt(Level.ColumnName.PHANTOM_ITEM_POWER_DECREMENT.ordinal());
      final int phantomItemPowerMin = rawData.getInt(Level.ColumnName.PHANTOM_ITEM_POWER_MIN.ordinal());
      final float pvpAttackScale = rawData.getFloat(Level.ColumnName.PVP_ATTACK_SCALE.ordinal());
      final float pvpDefenseScale = rawData.getFloat(Level.ColumnName.PVP_DEFENSE_SCALE.ordinal());
      final int recommendedEnergy = rawData.getInt(Level.ColumnName.RECOMMENDED_ENERGY.ordinal());
      final int recommendedMafiaSize = rawData.getInt(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.ordinal());
      final int recommendedStamina = rawData.getInt(Level.ColumnName.RECOMMENDED_STAMINA.ordinal());
      // The Level constructor takes thirty-seven arguments by position, with ints and floats
      // interleaved. An int placed where a float is expected widens silently, so a misplaced
      // argument still compiles; keep this list in the constructor's parameter order.
      return new Level(attackerRequiredUnitValue, avgFightEnergyCost, avgFightStaminaCost, avgJobEnergyCost, avgJobMoneyPayout,
            avgPlayerMaxEnergy, avgPlayerMaxStamina, defenderMaxStolenAmount, defenderRequiredUnitValue, defenderStartingStolenPercent,
            expIncrement, expTotal, fightCapBattleList, fightCapDefend, fightCapHours, fightXpMax, fightXpMin, id, immunityHours,
            itemRewardList, level, maxEnergy, maxMafiaBattleList, maxMoneyDropAmount, maxRepairsPerFriend, minMafiaBattleList,
            pctBuildingImmune, pctUnitImmune, phantomItemCap, phantomItemPower, phantomItemPowerDecrement, phantomItemPowerMin,
            pvpAttackScale, pvpDefenseScale, recommendedEnergy, recommendedMafiaSize, recommendedStamina);
   }


   /**
    * Builds one LockboxEvent from the current cursor row. The novice, expert and master kits each
    * bring a parallel group of fields: gold cost, info, money cost per level, name, open chance
    * and hours to cooldown. A field added to one tier needs its own ColumnName constant, read and
    * constructor slot.
    */
   protected LockboxEvent convertLockboxEvent(Cursor rawData) {
      final String description = rawData.getString(LockboxEvent.ColumnName.DESCRIPTION.ordinal());
      final int durationHours = rawData.getInt(LockboxEvent.ColumnName.DURATION_HOURS.ordinal());
      final float expertHoursToCooldown = rawData.getFloat(LockboxEvent.ColumnName.EXPERT_HOURS_TO_COOLDOWN.ordinal());
      final int expertLockpickKitGoldCost = rawData.getInt(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_GOLD_COST.ordinal());
      final String expertLockpickKitInfo = rawData.getString(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_INFO.ordinal());
      final int expertLockpickKitMoneyCostPerLevel = rawData.getInt(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.ordinal());
      final String expertLockpickKitName = rawData.getString(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_NAME.ordinal());
      final float expertLockpickOpenChance = rawData.getFloat(LockboxEvent.ColumnName.EXPERT_LOCKPICK_OPEN_CHANCE.ordinal());
      final String foregroundBaseCacheKey = rawData.getString(LockboxEvent.ColumnName.FOREGROUND_BASE_CACHE_KEY.ordinal());
      final String helpBaseCacheKey = rawData.getString(LockboxEvent.ColumnName.HELP_BASE_CACHE_KEY.ordinal());
      final String helpDescription = rawData.getString(LockboxEvent.ColumnName.HELP_DESCRIPTION.ordinal());
      final int id = rawData.getInt(LockboxEvent.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LockboxEvent.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      // This flag is read like the other flags, so any nonzero value makes the cooldown cost count
      // per hour.
      final boolean isLockboxCooldownCostPerHour = rawData.getInt(LockboxEvent.ColumnName.IS_LOCKBOX_COOLDOWN_COST_PER_HOUR.ordinal()) != 0;
      final int lockboxCooldownGoldCost = rawData.getInt(LockboxEvent.ColumnName.LOCKBOX_COOLDOWN_GOLD_COST.ordinal());
      final int lockboxId = rawData.getInt(LockboxEvent.ColumnName.LOCKBOX_ID.ordinal());
      final String lockpickBaseCacheKey = rawData.getString(LockboxEvent.ColumnName.LOCKPICK_BASE_CACHE_KEY.ordinal());
      final String lockpickKitName = rawData.getString(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME.ordinal());
      final String lockpickKitNamePlural = rawData.getString(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME_PLURAL.ordinal());
      final float masterHoursToCooldown = rawData.getFloat(LockboxEvent.ColumnName.MASTER_HOURS_TO_COOLDOWN.ordinal());
      final int masterLockpickKitGoldCost = rawData.getInt(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_GOLD_COST.ordinal());
      final String masterLockpickKitInfo = rawData.getString(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_INFO.ordinal());
      final int masterLockpickKitMoneyCostPerLevel = rawData.getInt(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.ordinal());
      final String masterLockpickKitName = rawData.getString(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_NAME.ordinal());
      final float masterLockpickOpenChance = rawData.getFloat(LockboxEvent.ColumnName.MASTER_LOCKPICK_OPEN_CHANCE.ordinal());
      final String name = rawData.getString(LockboxEvent.ColumnName.NAME.ordinal());
      final float noviceHoursToCooldown = rawData.getFloat(LockboxEvent.ColumnName.NOVICE_HOURS_TO_COOLDOWN.ordinal());
      final int noviceLockpickKitGoldCost = rawData.getInt(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_GOLD_COST.ordinal());
      final String noviceLockpickKitInfo = rawData.getString(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_INFO.ordinal());
      final int noviceLockpickKitMoneyCostPerLevel = rawData.getInt(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.ordinal());
      final String noviceLockpickKitName = rawData.getString(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_NAME.ordinal());
      final float noviceLockpickOpenChance = rawData.getFloat(LockboxEvent.ColumnName.NOVICE_LOCKPICK_OPEN_CHANCE.ordinal());
      final String personBaseCacheKey = rawData.getString(LockboxEvent.ColumnName.PERSON_BASE_CACHE_KEY.ordinal());
      final String splashBaseCacheKey = rawData.getString(LockboxEvent.ColumnName.SPLASH_BASE_CACHE_KEY.ordinal());
      // Seconds are turned into milliseconds, as for the sale start time. The product is computed
      // in long because getLong returns long, so 1,500,000,000 seconds becomes 1,500,000,000,000
      // milliseconds without overflow. A stored 0 yields a Date at the epoch, not null.
      final Date startDate = new Date(rawData.getLong(LockboxEvent.ColumnName.START_DATE.ordinal()) * 1000);
      final int tokenId = rawData.getInt(LockboxEvent.ColumnName.TOKEN_ID.ordinal());
      final String uiButtonBaseCacheKey = rawData.getString(LockboxEvent.ColumnName.UI_BUTTON_BASE_CACHE_KEY.ordinal());
      final String welcomeBaseCacheKey = rawData.getString(LockboxEvent.ColumnName.WELCOME_BASE_CACHE_KEY.ordinal());
      final String welcomeDescription1 = rawData.getString(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_1.ordinal());
      final String welcomeDescription2 = rawData.getString(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_2.ordinal());
      final String welcomeHeader1 = rawData.getString(LockboxEvent.ColumnName.WELCOME_HEADER_1.ordinal());
      final String welcomeHeader2 = rawData.getString(LockboxEvent.ColumnName.WELCOME_HEADER_2.ordinal());
      // Many neighbouring arguments here are Strings, such as the info, name and cache key fields,
      // so swapping two of them compiles and quietly stores each text in the other's field.
      return new LockboxEvent(description, durationHours, expertHoursToCooldown, expertLockpickKitGoldCost, expertLockpickKitInfo,
            expertLockpickKitMoneyCostPerLevel, expertLockpickKitName, expertLockpickOpenChance, foregroundBaseCacheKey, helpBaseCacheKey,
            helpDescription, id, isAvailable, isLockboxCooldownCostPerHour, lockboxCooldownGoldCost, lockboxId, lockpickBaseCacheKey,
            lockpickKitName, lockpickKitNamePlural, masterHoursToCooldown, masterLockpickKitGoldCost, masterLockpickKitInfo, masterLockpickKitMoneyCostPerLevel,
            masterLockpickKitName, masterLockpickOpenChance, name, noviceHoursToCooldown, noviceLockpickKitGoldCost, noviceLockpickKitInfo,
            noviceLockpickKitMoneyCostPerLevel, noviceLockpickKitName, noviceLockpickOpenChance, personBaseCacheKey, splashBaseCacheKey,
            startDate, tokenId, uiButtonBaseCacheKey, welcomeBaseCacheKey, welcomeDescription1, welcomeDescription2, welcomeHeader1, welcomeHeader2);
   }


   /**
    * Builds one LockboxLootTable from the current cursor row. The event, lockbox and loot group
    * ids are copied as stored; nothing here checks that the referenced rows exist.
    */
   protected LockboxLootTable convertLockboxLootTable(Cursor rawData) {
      final int id = rawData.getInt(LockboxLootTable.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LockboxLootTable.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int lockboxEventId = rawData.getInt(LockboxLootTable.ColumnName.LOCKBOX_EVENT_ID.ordinal());
      final int lockboxId = rawData.getInt(LockboxLootTable.ColumnName.LOCKBOX_ID.ordinal());
      final int lootGroupId = rawData.getInt(LockboxLootTable.ColumnName.LOOT_GROUP_ID.ordinal());
      final int minLevelRequired = rawData.getInt(LockboxLootTable.ColumnName.MIN_LEVEL_REQUIRED.ordinal());
      final int minTokensRequired = rawData.getInt(LockboxLootTable.ColumnName.MIN_TOKENS_REQUIRED.ordinal());
      return new LockboxLootTable(id, isAvailable, lockboxEventId, lockboxId, lootGroupId, minLevelRequired, minTokensRequired);
   }


   /**
    * Builds one LoginPopupConfig from the current cursor row.
    */
   protected LoginPopupConfig convertLoginPopupConfig(final Cursor rawData) {
      // This value is kept as an int rather than turned into a boolean like isAvailable, so any
      // stored number passes through unchanged.
      final int contributesToLimit = rawData.getInt(LoginPopupConfig.ColumnName.CONTRIBUTES_TO_LIMIT.ordinal());
      final float cooldownHours = rawData.getFloat(LoginPopupConfig.ColumnName.COOLDOWN_HOURS.ordinal());
      final int displayOrder = rawData.getInt(LoginPopupConfig.ColumnName.DISPLAY_ORDER.ordinal());
      final int id = rawData.getInt(LoginPopupConfig.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LoginPopupConfig.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int minLevel = rawData.getInt(LoginPopupConfig.ColumnName.MIN_LEVEL.ordinal());
      final int priority = rawData.getInt(LoginPopupConfig.ColumnName.PRIORITY.ordinal());
      final String type = rawData.getString(LoginPopupConfig.ColumnName.TYPE.ordinal());
      return new LoginPopupConfig(contributesToLimit, cooldownHours, displayOrder, id, isAvailable, minLevel, priority, type);
   }


   /**
    * Builds one Loot row. Its loot group id links it to a LootGroup, and the weight and quantity
    * are copied as stored, including zero or negative values.
    */
   protected Loot convertLoot(final Cursor rawData) {
      final int id = rawData.getInt(Loot.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(Loot.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int lootGroupId = rawData.getInt(Loot.ColumnName.LOOT_GROUP_ID.ordinal());
      final int lootId = rawData.getInt(Loot.ColumnName.LOOT_ID.ordinal());
      final String lootType = rawData.getString(Loot.ColumnName.LOOT_TYPE.ordinal());
      final int lootWeight = rawData.getInt(Loot.ColumnName.LOOT_WEIGHT.ordinal());
      final int quantity = rawData.getInt(Loot.ColumnName.QUANTITY.ordinal());
      final String tag = rawData.getString(Loot.ColumnName.TAG.ordinal());
      return new Loot(id, isAvailable, lootGroupId, lootId, lootType, lootWeight, quantity, tag);
   }


   /**
    * Builds one LootGroup from the current cursor row.
    */
   protected LootGroup convertLootGroup(final Cursor rawData) {
      final int id = rawData.getInt(LootGroup.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LootGroup.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final float maxProbability = rawData.getFloat(LootGroup.ColumnName.MAX_PROBABILITY.ordinal());
      final float minProbability = rawData.getFloat(LootGroup.ColumnName.MIN_PROBABILITY.ordinal());
      final int minResourcesKilled = rawData.getInt(LootGroup.ColumnName.MIN_RESOURCES_KILLED.ordinal());
      final String name = rawData.getString(LootGroup.ColumnName.NAME.ordinal());
      // The divisor is copied as stored; a zero here reaches the LootGroup unchanged, since no
      // check is made at this point.
      final int probabilityDivisor = rawData.getInt(LootGroup.ColumnName.PROBABILITY_DIVISOR.ordinal());
      return new LootGroup(id, isAvailable, maxProbability, minProbability, minResourcesKilled, name, probabilityDivisor);
   }


   /**
    * Builds one LootTable from the current cursor row. The attacker and defender level bounds are
    * copied as stored; nothing here checks that each minimum is at most its maximum.
    */
   protected LootTable convertLootTable(final Cursor rawData) {
      final String actionType = rawData.getString(LootTable.ColumnName.ACTION_TYPE.ordinal());
      final int attackerMaxLevel = rawData.getInt(LootTable.ColumnName.ATTACKER_MAX_LEVEL.ordinal());
      final int attackerMinLevel = rawData.getInt(LootTable.ColumnName.ATTACKER_MIN_LEVEL.ordinal());
      final String buildingType = rawData.getString(LootTable.ColumnName.BUILDING_TYPE.ordinal());
      final int buildingUpgradeLevel = rawData.getInt(LootTable.ColumnName.BUILDING_UPGRADE_LEVEL.ordinal());
      final int defenderMaxLevel = rawData.getInt(LootTable.ColumnName.DEFENDER_MAX_LEVEL.ordinal());
      final int defenderMinLevel = rawData.getInt(LootTable.ColumnName.DEFENDER_MIN_LEVEL.ordinal());
      final int id = rawData.getInt(LootTable.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(LootTable.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final int lootGroupId = rawData.getInt(LootTable.ColumnName.LOOT_GROUP_ID.ordinal());
      final int sourceId = rawData.getInt(LootTable.ColumnName.SOURCE_ID.ordinal());
      // The two attacker level arguments are both int and come max before min, as do the defender
      // ones, so swapping a pair still compiles.
      return new LootTable(actionType, attackerMaxLevel, attackerMinLevel, buildingType, buildingUpgradeLevel, defenderMaxLevel, defenderMinLevel, id, isAvailable, lootGroupId, sourceId);
   }


   /**
    * Builds one NpcHexUnit from the current cursor row. The inner and outer radii are ints, and
    * each has a matching float percentage read beside it.
    */
   protected NpcHexUnit convertNpcHexUnit(final Cursor rawData) {
      final int amount = rawData.getInt(NpcHexUnit.ColumnName.AMOUNT.ordinal());
      final int id = rawData.getInt(NpcHexUnit.ColumnName.ID.ordinal());
      final int innerRadius = rawData.getInt(NpcHexUnit.ColumnName.INNER_RADIUS.ordinal());
      final float innerRadiusPercentage = rawData.getFloat(NpcHexUnit.ColumnName.INNER_RADIUS_PERCENTAGE.ordinal());
      final int outerRadius = rawData.getInt(NpcHexUnit.ColumnName.OUTER_RADIUS.ordinal());
      final float outerRadiusPercentage = rawData.getFloat(NpcHexUnit.ColumnName.OUTER_RADIUS_PERCENTAGE.ordinal());
      final int unitId = rawData.getInt(NpcHexUnit.ColumnName.UNIT_ID.ordinal());
      // The radius and percentage arguments alternate int and float, matching the NpcHexUnit
      // constructor's parameter order.
      return new NpcHexUnit(amount, id, innerRadius, innerRadiusPercentage, outerRadius, outerRadiusPercentage, unitId);
   }


   /**
    * Builds one ResourceLevel from the current cursor row. Both flags use the nonzero-is-true
    * rule.
    */
   protected ResourceLevel convertResourceLevel(final Cursor rawData) {
      final int id = rawData.getInt(ResourceLevel.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(ResourceLevel.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final boolean isDepletable = rawData.getInt(ResourceLevel.ColumnName.IS_DEPLETABLE.ordinal()) != 0;
      final int level = rawData.getInt(ResourceLevel.ColumnName.LEVEL.ordinal());
      final String name = rawData.getString(ResourceLevel.ColumnName.NAME.ordinal());
      final int outputRate = rawData.getInt(ResourceLevel.ColumnName.OUTPUT_RATE.ordinal());
      final int resourceTypeId = rawData.getInt(ResourceLevel.ColumnName.RESOURCE_TYPE_ID.ordinal());
      final int totalAmount = rawData.getInt(ResourceLevel.ColumnName.TOTAL_AMOUNT.ordinal());
      return new ResourceLevel(id, isAvailable, isDepletable, level, name, outputRate, resourceTypeId, totalAmount);
   }


   /**
    * Builds one ResourceType from the current cursor row. The name and display name are read as
    * two separate columns.
    */
   protected ResourceType convertResourceType(final Cursor rawData) {
      final String baseCacheKey = rawData.getString(ResourceType.ColumnName.BASE_CACHE_KEY.ordinal());
      final String displayName = rawData.getString(ResourceType.ColumnName.DISPLAY_NAME.ordinal());
      final int id = rawData.getInt(ResourceType.ColumnName.ID.ordinal());
      final boolean isAvailable = rawData.getInt(ResourceType.ColumnName.IS_AVAILABLE.ordinal()) != 0;
      final String name = rawData.getString(ResourceType.ColumnName.NAME.ordinal());
      return new ResourceType(baseCacheKey, displayName, id, isAvailable, name);
   }


}
