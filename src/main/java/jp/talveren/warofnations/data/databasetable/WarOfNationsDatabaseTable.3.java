package jp.talveren.warofnations.data.databasetable;

import jp.talveren.databasesdk.DatabaseOutputSource;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearLevel;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;

/**
 * Holds one writeTo overload per row type. Java picks the overload at compile time from the
 * declared type of the argument, so a call reaches one of these only when the row is held as that
 * exact row class.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable
{
	/**
	 * Copies each listed BuildingLevel field into the output, keyed by the string its ColumnName
	 * constant returns from getName(). A null $object or $output throws a NullPointerException on
	 * the first put, before any column is written.
	 */
	public void writeTo( BuildingLevel $object, DatabaseOutputSource $output )
	{
		// Columns are put in alphabetical order of their constant names. A column left out of this
		// list is never written and no error is raised. The key is whatever getName() returns, not
		// the constant's Java name, so the two can differ.
		$output.put( BuildingLevel.ColumnName.BATTLE_START_DIST.getName(), $object.mBattleStartDist );
		$output.put( BuildingLevel.ColumnName.BUILDING_ID.getName(), $object.mBuildingId );
		$output.put( BuildingLevel.ColumnName.BUILDING_TYPE_ID.getName(), $object.mBuildingTypeId );
		$output.put( BuildingLevel.ColumnName.DEFENSE_ATTACK_PRIORITY.getName(), $object.mDefenseAttackPriority );
		$output.put( BuildingLevel.ColumnName.DEFENSE_DAMAGE.getName(), $object.mDefenseDamage );
		$output.put( BuildingLevel.ColumnName.DEFENSE_RANGE.getName(), $object.mDefenseRange );
		$output.put( BuildingLevel.ColumnName.DEFENSE_TARGET_TYPE.getName(), $object.mDefenseTargetType );
		$output.put( BuildingLevel.ColumnName.DESCRIPTION.getName(), $object.mDescription );
		$output.put( BuildingLevel.ColumnName.DESTROYED_FOOD_STORAGE_AMOUNT.getName(), $object.mDestroyedFoodStorageAmount );
		$output.put( BuildingLevel.ColumnName.DESTROYED_IRON_STORAGE_AMOUNT.getName(), $object.mDestroyedIronStorageAmount );
		$output.put( BuildingLevel.ColumnName.DESTROYED_MONEY_STORAGE_AMOUNT.getName(), $object.mDestroyedMoneyStorageAmount );
		$output.put( BuildingLevel.ColumnName.DESTROYED_OIL_STORAGE_AMOUNT.getName(), $object.mDestroyedOilStorageAmount );
		$output.put( BuildingLevel.ColumnName.DESTROYED_OUTPUT_RATE.getName(), $object.mDestroyedOutputRate );
		$output.put( BuildingLevel.ColumnName.DESTROYED_TITANIUM_STORAGE_AMOUNT.getName(), $object.mDestroyedTitaniumStorageAmount );
		$output.put( BuildingLevel.ColumnName.DESTROYED_URANIUM_STORAGE_AMOUNT.getName(), $object.mDestroyedUraniumStorageAmount );
		$output.put( BuildingLevel.ColumnName.FOOD_COST.getName(), $object.mFoodCost );
		$output.put( BuildingLevel.ColumnName.FOOD_PROTECTED_AMOUNT.getName(), $object.mFoodProtectedAmount );
		$output.put( BuildingLevel.ColumnName.FOOD_SELL_COST.getName(), $object.mFoodSellCost );
		$output.put( BuildingLevel.ColumnName.FOOD_STEAL_MAX_AMOUNT.getName(), $object.mFoodStealMaxAmount );
		$output.put( BuildingLevel.ColumnName.FOOD_STEAL_PERCENT.getName(), $object.mFoodStealPercent );
		$output.put( BuildingLevel.ColumnName.FOOD_STORAGE_AMOUNT.getName(), $object.mFoodStorageAmount );
		$output.put( BuildingLevel.ColumnName.GOLD_COST.getName(), $object.mGoldCost );
		$output.put( BuildingLevel.ColumnName.HEALTH.getName(), $object.mHealth );
		$output.put( BuildingLevel.ColumnName.HEALTH_HOURLY_REGEN_RATE.getName(), $object.mHealthHourlyRegenRate );
		$output.put( BuildingLevel.ColumnName.HOURS_TO_DEMOLISH.getName(), $object.mHoursToDemolish );
		$output.put( BuildingLevel.ColumnName.HOURS_TO_NPC_REPAIR.getName(), $object.mHoursToNpcRepair );
		$output.put( BuildingLevel.ColumnName.HOURS_TO_REPAIR.getName(), $object.mHoursToRepair );
		$output.put( BuildingLevel.ColumnName.HOURS_TO_UPGRADE.getName(), $object.mHoursToUpgrade );
		// ID is written in its sorted place among the other columns, not first; nothing in this
		// method treats it differently from any other value.
		$output.put( BuildingLevel.ColumnName.ID.getName(), $object.mId );
		$output.put( BuildingLevel.ColumnName.IRON_COST.getName(), $object.mIronCost );
		$output.put( BuildingLevel.ColumnName.IRON_PROTECTED_AMOUNT.getName(), $object.mIronProtectedAmount );
		$output.put( BuildingLevel.ColumnName.IRON_SELL_COST.getName(), $object.mIronSellCost );
		$output.put( BuildingLevel.ColumnName.IRON_STEAL_MAX_AMOUNT.getName(), $object.mIronStealMaxAmount );
		$output.put( BuildingLevel.ColumnName.IRON_STEAL_PERCENT.getName(), $object.mIronStealPercent );
		$output.put( BuildingLevel.ColumnName.IRON_STORAGE_AMOUNT.getName(), $object.mIronStorageAmount );
		// The field's declared type decides which put overload runs, so changing a field's type in
		// the row class can change how the value is stored without any change here.
		$output.put( BuildingLevel.ColumnName.IS_AVAILABLE.getName(), $object.mIsAvailable );
		$output.put( BuildingLevel.ColumnName.MAX_ALLIED_ARMIES.getName(), $object.mMaxAlliedArmies );
		$output.put( BuildingLevel.ColumnName.MAX_ARMIES.getName(), $object.mMaxArmies );
		$output.put( BuildingLevel.ColumnName.MAX_COMMANDERS.getName(), $object.mMaxCommanders );
		$output.put( BuildingLevel.ColumnName.MAX_DEPLOYED_ARMY_SIZE.getName(), $object.mMaxDeployedArmySize );
		$output.put( BuildingLevel.ColumnName.MAX_MORALE_AMOUNT.getName(), $object.mMaxMoraleAmount );
		$output.put( BuildingLevel.ColumnName.MONEY_COST.getName(), $object.mMoneyCost );
		$output.put( BuildingLevel.ColumnName.MONEY_PROTECTED_AMOUNT.getName(), $object.mMoneyProtectedAmount );
		$output.put( BuildingLevel.ColumnName.MONEY_SELL_COST.getName(), $object.mMoneySellCost );
		$output.put( BuildingLevel.ColumnName.MONEY_STEAL_MAX_AMOUNT.getName(), $object.mMoneyStealMaxAmount );
		$output.put( BuildingLevel.ColumnName.MONEY_STEAL_PERCENT.getName(), $object.mMoneyStealPercent );
		$output.put( BuildingLevel.ColumnName.MONEY_STORAGE_AMOUNT.getName(), $object.mMoneyStorageAmount );
		$output.put( BuildingLevel.ColumnName.NAME.getName(), $object.mName );
		$output.put( BuildingLevel.ColumnName.OIL_COST.getName(), $object.mOilCost );
		$output.put( BuildingLevel.ColumnName.OIL_PROTECTED_AMOUNT.getName(), $object.mOilProtectedAmount );
		$output.put( BuildingLevel.ColumnName.OIL_SELL_COST.getName(), $object.mOilSellCost );
		$output.put( BuildingLevel.ColumnName.OIL_STEAL_MAX_AMOUNT.getName(), $object.mOilStealMaxAmount );
		$output.put( BuildingLevel.ColumnName.OIL_STEAL_PERCENT.getName(), $object.mOilStealPercent );
		$output.put( BuildingLevel.ColumnName.OIL_STORAGE_AMOUNT.getName(), $object.mOilStorageAmount );
		$output.put( BuildingLevel.ColumnName.OUTPUT_RATE.getName(), $object.mOutputRate );
		$output.put( BuildingLevel.ColumnName.REQUIRED_TECH_ID.getName(), $object.mRequiredTechId );
		$output.put( BuildingLevel.ColumnName.SENSOR_TIME_RADIUS.getName(), $object.mSensorTimeRadius );
		$output.put( BuildingLevel.ColumnName.TITANIUM_COST.getName(), $object.mTitaniumCost );
		$output.put( BuildingLevel.ColumnName.TITANIUM_PROTECTED_AMOUNT.getName(), $object.mTitaniumProtectedAmount );
		$output.put( BuildingLevel.ColumnName.TITANIUM_SELL_COST.getName(), $object.mTitaniumSellCost );
		$output.put( BuildingLevel.ColumnName.TITANIUM_STEAL_MAX_AMOUNT.getName(), $object.mTitaniumStealMaxAmount );
		$output.put( BuildingLevel.ColumnName.TITANIUM_STEAL_PERCENT.getName(), $object.mTitaniumStealPercent );
		$output.put( BuildingLevel.ColumnName.TITANIUM_STORAGE_AMOUNT.getName(), $object.mTitaniumStorageAmount );
		$output.put( BuildingLevel.ColumnName.UNIT_SLOTS.getName(), $object.mUnitSlots );
		$output.put( BuildingLevel.ColumnName.UPGRADE_RANK.getName(), $object.mUpgradeRank );
		$output.put( BuildingLevel.ColumnName.URANIUM_COST.getName(), $object.mUraniumCost );
		$output.put( BuildingLevel.ColumnName.URANIUM_PROTECTED_AMOUNT.getName(), $object.mUraniumProtectedAmount );
		$output.put( BuildingLevel.ColumnName.URANIUM_SELL_COST.getName(), $object.mUraniumSellCost );
		$output.put( BuildingLevel.ColumnName.URANIUM_STEAL_MAX_AMOUNT.getName(), $object.mUraniumStealMaxAmount );
		$output.put( BuildingLevel.ColumnName.URANIUM_STEAL_PERCENT.getName(), $object.mUraniumStealPercent );
		$output.put( BuildingLevel.ColumnName.URANIUM_STORAGE_AMOUNT.getName(), $object.mUraniumStorageAmount );
	}

	/**
	 * Same pattern for Commander: five columns, with the key for each taken from
	 * Commander.ColumnName.
	 */
	public void writeTo( Commander $object, DatabaseOutputSource $output )
	{
		$output.put( Commander.ColumnName.BASE_CACHE_KEY.getName(), $object.mBaseCacheKey );
		$output.put( Commander.ColumnName.ID.getName(), $object.mId );
		$output.put( Commander.ColumnName.IS_AVAILABLE.getName(), $object.mIsAvailable );
		$output.put( Commander.ColumnName.NAME.getName(), $object.mName );
		$output.put( Commander.ColumnName.UNLOCK_LEVEL.getName(), $object.mUnlockLevel );
	}

	/**
	 * Same pattern for CommanderGear; TYPE is passed through as the field holds it, with no
	 * mapping or validation here.
	 */
	public void writeTo( CommanderGear $object, DatabaseOutputSource $output )
	{
		$output.put( CommanderGear.ColumnName.BASE_CACHE_KEY.getName(), $object.mBaseCacheKey );
		$output.put( CommanderGear.ColumnName.ID.getName(), $object.mId );
		$output.put( CommanderGear.ColumnName.IS_AVAILABLE.getName(), $object.mIsAvailable );
		$output.put( CommanderGear.ColumnName.NAME.getName(), $object.mName );
		$output.put( CommanderGear.ColumnName.TYPE.getName(), $object.mType );
	}

	/**
	 * Writes one CommanderGearLevel row. COMMANDER_GEAR_ID is copied as a plain value; this method
	 * does not check that a matching CommanderGear row exists.
	 */
	public void writeTo( CommanderGearLevel $object, DatabaseOutputSource $output )
	{
		$output.put( CommanderGearLevel.ColumnName.COMMANDER_GEAR_ID.getName(), $object.mCommanderGearId );
		$output.put( CommanderGearLevel.ColumnName.DAMAGE_BOOST.getName(), $object.mDamageBoost );
		$output.put( CommanderGearLevel.ColumnName.HEALTH_BOOST.getName(), $object.mHealthBoost );
		$output.put( CommanderGearLevel.ColumnName.ID.getName(), $object.mId );
		$output.put( CommanderGearLevel.ColumnName.IS_AVAILABLE.getName(), $object.mIsAvailable );
		// mItemReqJson is passed through as it is; no JSON is parsed or checked in this method.
		$output.put( CommanderGearLevel.ColumnName.ITEM_REQ_JSON.getName(), $object.mItemReqJson );
		$output.put( CommanderGearLevel.ColumnName.LEADERSHIP_BOOST.getName(), $object.mLeadershipBoost );
		$output.put( CommanderGearLevel.ColumnName.LEVEL.getName(), $object.mLevel );
		$output.put( CommanderGearLevel.ColumnName.MONEY_COST.getName(), $object.mMoneyCost );
	}

	/**
	 * Writes one CommanderGearRank row. The min and max pairs for experiment items and success
	 * chance are copied independently, and nothing here checks that min does not exceed max.
	 */
	public void writeTo( CommanderGearRank $object, DatabaseOutputSource $output )
	{
		$output.put( CommanderGearRank.ColumnName.COMMANDER_GEAR_ID.getName(), $object.mCommanderGearId );
		$output.put( CommanderGearRank.ColumnName.DAMAGE_BOOST.getName(), $object.mDamageBoost );
		$output.put( CommanderGearRank.ColumnName.EXPERIMENT_ITEM_ID.getName(), $object.mExperimentItemId );
		$output.put( CommanderGearRank.ColumnName.HEALTH_BOOST.getName(), $object.mHealthBoost );
		$output.put( CommanderGearRank.ColumnName.ID.getName(), $object.mId );
		$output.put( CommanderGearRank.ColumnName.IS_AVAILABLE.getName(), $object.mIsAvailable );
		$output.put( CommanderGearRank.ColumnName.ITEM_ID.getName(), $object.mItemId );
		$output.put( CommanderGearRank.ColumnName.LEADERSHIP_BOOST.getName(), $object.mLeadershipBoost );
		$output.put( CommanderGearRank.ColumnName.MAX_EXPERIMENT_ITEMS.getName(), $object.mMaxExperimentItems );
		$output.put( CommanderGearRank.ColumnName.MAX_SUCCESS_CHANCE.getName(), $object.mMaxSuccessChance );
		$output.put( CommanderGearRank.ColumnName.MIN_EXPERIMENT_ITEMS.getName(), $object.mMinExperimentItems );
		$output.put( CommanderGearRank.ColumnName.MIN_SUCCESS_CHANCE.getName(), $object.mMinSuccessChance );
		$output.put( CommanderGearRank.ColumnName.MONEY_COST.getName(), $object.mMoneyCost );
		$output.put( CommanderGearRank.ColumnName.NUM_RANKS_LOST.getName(), $object.mNumRanksLost );
		$output.put( CommanderGearRank.ColumnName.RANK.getName(), $object.mRank );
	}

	/**
	 * Writes one CommanderLevel row. EXP_INCREMENT and EXP_TOTAL are stored as separate values and
	 * nothing here checks that they agree.
	 */
	public void writeTo( CommanderLevel $object, DatabaseOutputSource $output )
	{
		$output.put( CommanderLevel.ColumnName.EXP_INCREMENT.getName(), $object.mExpIncrement );
		$output.put( CommanderLevel.ColumnName.EXP_TOTAL.getName(), $object.mExpTotal );
		$output.put( CommanderLevel.ColumnName.ID.getName(), $object.mId );
		$output.put( CommanderLevel.ColumnName.IS_AVAILABLE.getName(), $object.mIsAvailable );
		$output.put( CommanderLevel.ColumnName.LEVEL.getName(), $object.mLevel );
	}

	/**
	 * Writes one CommanderTierStat row. COMMANDER_ID is copied as a plain value, with no lookup of
	 * the Commander it names.
	 */
	public void writeTo( CommanderTierStat $object, DatabaseOutputSource $output )
	{
		$output.put( CommanderTierStat.ColumnName.BASE_DAMAGE.getName(), $object.mBaseDamage );
		$output.put( CommanderTierStat.ColumnName.BASE_HEALTH.getName(), $object.mBaseHealth );
		$output.put( CommanderTierStat.ColumnName.BASE_LEADERSHIP.getName(), $object.mBaseLeadership );
		$output.put( CommanderTierStat.ColumnName.COMMANDER_ID.getName(), $object.mCommanderId );
		$output.put( CommanderTierStat.ColumnName.ID.getName(), $object.mId );
		$output.put( CommanderTierStat.ColumnName.IS_AVAILABLE.getName(), $object.mIsAvailable );
		$output.put( CommanderTierStat.ColumnName.MAX_ENERGY.getName(), $object.mMaxEnergy );
		$output.put( CommanderTierStat.ColumnName.MAX_LEVEL.getName(), $object.mMaxLevel );
		// The MAX_POSSIBLE and MIN_POSSIBLE bonus-point bounds are written as given, in sorted
		// column order, with no check that one is not below the other.
		$output.put( CommanderTierStat.ColumnName.MAX_POSSIBLE_MAX_BONUS_POINTS.getName(), $object.mMaxPossibleMaxBonusPoints );
		$output.put( CommanderTierStat.ColumnName.MIN_POSSIBLE_MAX_BONUS_POINTS.getName(), $object.mMinPossibleMaxBonusPoints );
		$output.put( CommanderTierStat.ColumnName.TIER.getName(), $object.mTier );
	}

}
