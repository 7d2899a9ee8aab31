package jp.talveren.warofnations.data.databasetable;

import android.content.ContentValues;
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
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;

/**
 * Base for game tables built on DatabaseTable. It gives subclasses typed reads (query one table,
 * turn each row into a bean) and the reverse mapping from a bean to ContentValues for writing.
 * Each method pairs one table name or ColumnName set with one bean type.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Returns all CommanderWithStats beans that meet the given criteria.
     */
    protected List<CommanderWithStats> getCommanderWithStatss(DatabaseAdapter adapter, Criteria criteria) {
		// The table name and the projection must refer to the same table, or the query asks for
		// columns that table does not have.
		Cursor cursor = getCursor(adapter, criteria, "commander_with_stats", CommanderWithStats.PROJECTION);
		List<CommanderWithStats> beans = new ArrayList<CommanderWithStats>();
		// moveToFirst returns false when the query matches nothing, so no rows gives an empty
		// list, never null. Otherwise the do-while visits every row once, starting from the first.
		if (cursor.moveToFirst()) {
			do {
				beans.add(convertCommanderWithStats(cursor));
			} while (cursor.moveToNext());
		}
		// Every read from the cursor has to happen inside the convert call, because the cursor
		// cannot be used after it is closed. Only the new list is returned, and the caller owns
		// it.
		cursor.close();
		return beans;
	}
           
    /**
     * Returns all CommerceBundle beans that meet the given criteria.
     */
    protected List<CommerceBundle> getCommerceBundles(DatabaseAdapter adapter, Criteria criteria) {
		// Same pattern as getCommanderWithStatss: the caller always gets a new list, which is
		// empty when nothing matches.
		Cursor cursor = getCursor(adapter, criteria, "commerce_bundle", CommerceBundle.PROJECTION);
		List<CommerceBundle> beans = new ArrayList<CommerceBundle>();
		if (cursor.moveToFirst()) {
			do {
				beans.add(convertCommerceBundle(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return beans;
	}
           
    /**
     * Returns all CommerceProduct beans that meet the given criteria.
     */
    protected List<CommerceProduct> getCommerceProducts(DatabaseAdapter adapter, Criteria criteria) {
		// Same pattern again; the table name and CommerceProduct.PROJECTION must stay in step.
		Cursor cursor = getCursor(adapter, criteria, "commerce_product", CommerceProduct.PROJECTION);
		List<CommerceProduct> beans = new ArrayList<CommerceProduct>();
		if (cursor.moveToFirst()) {
			do {
				beans.add(convertCommerceProduct(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return beans;
	}
           
    /**
     * Maps every Achievement field to its column for an insert or update. Keys come from
     * ColumnName.getName(), so a renamed column only needs the enum changed. ContentValues is
     * keyed by name, so the order of the puts does not matter; putting the same key twice keeps
     * the later value. A column not put here is left out of the write.
     */
    protected ContentValues getContentValues(Achievement bean) {
        ContentValues cv = new ContentValues();
            cv.put(Achievement.ColumnName.ACHIEVEMENT_TYPE.getName(), bean.mAchievementType);
            cv.put(Achievement.ColumnName.AREA_ID.getName(), bean.mAreaId);
            cv.put(Achievement.ColumnName.DESCRIPTION.getName(), bean.mDescription);
            cv.put(Achievement.ColumnName.DISPLAY_ORDER.getName(), bean.mDisplayOrder);
            // The id is written too, so the stored row takes the bean's own id rather than one
            // chosen by the database.
            cv.put(Achievement.ColumnName.ID.getName(), bean.mId);
            cv.put(Achievement.ColumnName.IMAGE.getName(), bean.mImage);
            cv.put(Achievement.ColumnName.IS_AVAILABLE.getName(), bean.mIsAvailable);
            cv.put(Achievement.ColumnName.IS_SECRET.getName(), bean.mIsSecret);
            cv.put(Achievement.ColumnName.NAME.getName(), bean.mName);
            cv.put(Achievement.ColumnName.NEXT_ACHIEVEMENT.getName(), bean.mNextAchievement);
            cv.put(Achievement.ColumnName.NUM_REQUIRED.getName(), bean.mNumRequired);
            cv.put(Achievement.ColumnName.POINTS.getName(), bean.mPoints);
            cv.put(Achievement.ColumnName.REQUIRED_VALUE.getName(), bean.mRequiredValue);
            cv.put(Achievement.ColumnName.TARGET_ID.getName(), bean.mTargetId);
            cv.put(Achievement.ColumnName.TARGET_TYPE.getName(), bean.mTargetType);
            cv.put(Achievement.ColumnName.TITLE.getName(), bean.mTitle);
        return cv;
    }

    /**
     * Same mapping for Buff. A field added to the bean is not stored until a matching put is added
     * here.
     */
    protected ContentValues getContentValues(Buff bean) {
        ContentValues cv = new ContentValues();
            cv.put(Buff.ColumnName.BASE_CACHE_KEY.getName(), bean.mBaseCacheKey);
            cv.put(Buff.ColumnName.DISPLAY_NAME.getName(), bean.mDisplayName);
            cv.put(Buff.ColumnName.DISPLAY_ORDER.getName(), bean.mDisplayOrder);
            cv.put(Buff.ColumnName.DURATION_HOURS.getName(), bean.mDurationHours);
            cv.put(Buff.ColumnName.EFFECT_TYPE.getName(), bean.mEffectType);
            cv.put(Buff.ColumnName.EFFECT_TYPE_NAME.getName(), bean.mEffectTypeName);
            cv.put(Buff.ColumnName.ID.getName(), bean.mId);
            cv.put(Buff.ColumnName.IS_AVAILABLE.getName(), bean.mIsAvailable);
            cv.put(Buff.ColumnName.IS_WD_NORMALIZED.getName(), bean.mIsWdNormalized);
            cv.put(Buff.ColumnName.MAX_STACK_COUNT.getName(), bean.mMaxStackCount);
            cv.put(Buff.ColumnName.NAME.getName(), bean.mName);
            cv.put(Buff.ColumnName.TARGET_TYPE.getName(), bean.mTargetType);
            cv.put(Buff.ColumnName.VALUE.getName(), bean.mValue);
            cv.put(Buff.ColumnName.VALUE_TYPE.getName(), bean.mValueType);
        return cv;
    }

    /**
     * Same mapping for BuffReq. BUFF_ID links the row to a Buff id, and nothing here checks that
     * such a Buff exists.
     */
    protected ContentValues getContentValues(BuffReq bean) {
        ContentValues cv = new ContentValues();
            cv.put(BuffReq.ColumnName.BUFF_ID.getName(), bean.mBuffId);
            cv.put(BuffReq.ColumnName.ID.getName(), bean.mId);
            cv.put(BuffReq.ColumnName.IS_AVAILABLE.getName(), bean.mIsAvailable);
            cv.put(BuffReq.ColumnName.TYPE.getName(), bean.mType);
            cv.put(BuffReq.ColumnName.VALUE.getName(), bean.mValue);
        return cv;
    }

    /**
     * Same mapping for Building. Every column is put except START_DATE, which needs a conversion
     * first.
     */
    protected ContentValues getContentValues(Building bean) {
        ContentValues cv = new ContentValues();
            cv.put(Building.ColumnName.BASE_CACHE_KEY.getName(), bean.mBaseCacheKey);
            cv.put(Building.ColumnName.BASE_CACHE_KEY_WITH_PATCH.getName(), bean.mBaseCacheKeyWithPatch);
            cv.put(Building.ColumnName.BUILDING_TYPE_ID.getName(), bean.mBuildingTypeId);
            cv.put(Building.ColumnName.CAN_INCREASE_MAX_LIMIT.getName(), bean.mCanIncreaseMaxLimit);
            cv.put(Building.ColumnName.CONSTRUCTION_BASE_CACHE_KEY.getName(), bean.mConstructionBaseCacheKey);
            cv.put(Building.ColumnName.CONSTRUCTION_BASE_CACHE_KEY_WITH_PATCH.getName(), bean.mConstructionBaseCacheKeyWithPatch);
            cv.put(Building.ColumnName.DESCRIPTION.getName(), bean.mDescription);
            cv.put(Building.ColumnName.DESTROYED_BASE_CACHE_KEY.getName(), bean.mDestroyedBaseCacheKey);
            cv.put(Building.ColumnName.DESTROYED_BASE_CACHE_KEY_WITH_PATCH.getName(), bean.mDestroyedBaseCacheKeyWithPatch);
            cv.put(Building.ColumnName.DISPLAY_ORDER.getName(), bean.mDisplayOrder);
            cv.put(Building.ColumnName.DURATION.getName(), bean.mDuration);
            cv.put(Building.ColumnName.ENEMY_TYPE_ID.getName(), bean.mEnemyTypeId);
            cv.put(Building.ColumnName.ID.getName(), bean.mId);
            cv.put(Building.ColumnName.IN_STORE.getName(), bean.mInStore);
            cv.put(Building.ColumnName.IS_AVAILABLE.getName(), bean.mIsAvailable);
            cv.put(Building.ColumnName.IS_DEFAULT_RESOURCE_HARVEST_TYPE.getName(), bean.mIsDefaultResourceHarvestType);
            cv.put(Building.ColumnName.IS_LIMITED.getName(), bean.mIsLimited);
            cv.put(Building.ColumnName.IS_PLAYER_BUILDING.getName(), bean.mIsPlayerBuilding);
            cv.put(Building.ColumnName.LOOT_DROP_CHANCE.getName(), bean.mLootDropChance);
            cv.put(Building.ColumnName.MAX_OWNABLE.getName(), bean.mMaxOwnable);
            cv.put(Building.ColumnName.MAX_UPGRADE_RANK.getName(), bean.mMaxUpgradeRank);
            cv.put(Building.ColumnName.MIN_CLAN_SIZE.getName(), bean.mMinClanSize);
            cv.put(Building.ColumnName.NAME.getName(), bean.mName);
            cv.put(Building.ColumnName.RESOURCE_TYPE_ID.getName(), bean.mResourceTypeId);
            cv.put(Building.ColumnName.SHORT_DESCRIPTION.getName(), bean.mShortDescription);
            // mStartDate must not be null here, because toString() is called on it. The date is
            // stored as that string, so anything reading the column back has to parse the same
            // format.
            cv.put(Building.ColumnName.START_DATE.getName(), bean.mStartDate.toString());
            cv.put(Building.ColumnName.UNLOCK_LEVEL.getName(), bean.mUnlockLevel);
        return cv;
    }

    /**
     * Same mapping for BuildingLevel. The resource columns come in matching sets of cost,
     * protected amount, sell cost, steal max amount, steal percent and storage amount for food,
     * iron, money, oil, titanium and uranium. Each resource also has its own destroyed storage
     * amount. Adding a resource means adding its whole set of puts here.
     */
    protected ContentValues getContentValues(BuildingLevel bean) {
        ContentValues cv = new ContentValues();
            cv.put(BuildingLevel.ColumnName.BATTLE_START_DIST.getName(), bean.mBattleStartDist);
            cv.put(BuildingLevel.ColumnName.BUILDING_ID.getName(), bean.mBuildingId);
            cv.put(BuildingLevel.ColumnName.BUILDING_TYPE_ID.getName(), bean.mBuildingTypeId);
            cv.put(BuildingLevel.ColumnName.DEFENSE_ATTACK_PRIORITY.getName(), bean.mDefenseAttackPriority);
            cv.put(BuildingLevel.ColumnName.DEFENSE_DAMAGE.getName(), bean.mDefenseDamage);
            cv.put(BuildingLevel.ColumnName.DEFENSE_RANGE.getName(), bean.mDefenseRange);
            cv.put(BuildingLevel.ColumnName.DEFENSE_TARGET_TYPE.getName(), bean.mDefenseTargetType);
            cv.put(BuildingLevel.ColumnName.DESCRIPTION.getName(), bean.mDescription);
            cv.put(BuildingLevel.ColumnName.DESTROYED_FOOD_STORAGE_AMOUNT.getName(), bean.mDestroyedFoodStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_IRON_STORAGE_AMOUNT.getName(), bean.mDestroyedIronStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_MONEY_STORAGE_AMOUNT.getName(), bean.mDestroyedMoneyStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_OIL_STORAGE_AMOUNT.getName(), bean.mDestroyedOilStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_OUTPUT_RATE.getName(), bean.mDestroyedOutputRate);
            cv.put(BuildingLevel.ColumnName.DESTROYED_TITANIUM_STORAGE_AMOUNT.getName(), bean.mDestroyedTitaniumStorageAmount);
            cv.put(BuildingLevel.ColumnName.DESTROYED_URANIUM_STORAGE_AMOUNT.getName(), bean.mDestroyedUraniumStorageAmount);
            // Food, iron, money, oil, titanium and uranium each get six puts in the same order
            // below. Gold has only GOLD_COST.
            cv.put(BuildingLevel.ColumnName.FOOD_COST.getName(), bean.mFoodCost);
            cv.put(BuildingLevel.ColumnName.FOOD_PROTECTED_AMOUNT.getName(), bean.mFoodProtectedAmount);
            cv.put(BuildingLevel.ColumnName.FOOD_SELL_COST.getName(), bean.mFoodSellCost);
            cv.put(BuildingLevel.ColumnName.FOOD_STEAL_MAX_AMOUNT.getName(), bean.mFoodStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.FOOD_STEAL_PERCENT.getName(), bean.mFoodStealPercent);
            cv.put(BuildingLevel.ColumnName.FOOD_STORAGE_AMOUNT.getName(), bean.mFoodStorageAmount);
            cv.put(BuildingLevel.ColumnName.GOLD_COST.getName(), bean.mGoldCost);
            cv.put(BuildingLevel.ColumnName.HEALTH.getName(), bean.mHealth);
            cv.put(BuildingLevel.ColumnName.HEALTH_HOURLY_REGEN_RATE.getName(), bean.mHealthHourlyRegenRate);
            cv.put(BuildingLevel.ColumnName.HOURS_TO_DEMOLISH.getName(), bean.mHoursToDemolish);
            cv.put(BuildingLevel.ColumnName.HOURS_TO_NPC_REPAIR.getName(), bean.mHoursToNpcRepair);
            cv.put(BuildingLevel.ColumnName.HOURS_TO_REPAIR.getName(), bean.mHoursToRepair);
            cv.put(BuildingLevel.ColumnName.HOURS_TO_UPGRADE.getName(), bean.mHoursToUpgrade);
            cv.put(BuildingLevel.ColumnName.ID.getName(), bean.mId);
            cv.put(BuildingLevel.ColumnName.IRON_COST.getName(), bean.mIronCost);
            cv.put(BuildingLevel.ColumnName.IRON_PROTECTED_AMOUNT.getName(), bean.mIronProtectedAmount);
            cv.put(BuildingLevel.ColumnName.IRON_SELL_COST.getName(), bean.mIronSellCost);
            cv.put(BuildingLevel.ColumnName.IRON_STEAL_MAX_AMOUNT.getName(), bean.mIronStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.IRON_STEAL_PERCENT.getName(), bean.mIronStealPercent);
            cv.put(BuildingLevel.ColumnName.IRON_STORAGE_AMOUNT.getName(), bean.mIronStorageAmount);
            cv.put(BuildingLevel.ColumnName.IS_AVAILABLE.getName(), bean.mIsAvailable);
            cv.put(BuildingLevel.ColumnName.MAX_ALLIED_ARMIES.getName(), bean.mMaxAlliedArmies);
            cv.put(BuildingLevel.ColumnName.MAX_ARMIES.getName(), bean.mMaxArmies);
            cv.put(BuildingLevel.ColumnName.MAX_COMMANDERS.getName(), bean.mMaxCommanders);
            cv.put(BuildingLevel.ColumnName.MAX_DEPLOYED_ARMY_SIZE.getName(), bean.mMaxDeployedArmySize);
            cv.put(BuildingLevel.ColumnName.MAX_MORALE_AMOUNT.getName(), bean.mMaxMoraleAmount);
            cv.put(BuildingLevel.ColumnName.MONEY_COST.getName(), bean.mMoneyCost);
            cv.put(BuildingLevel.ColumnName.MONEY_PROTECTED_AMOUNT.getName(), bean.mMoneyProtectedAmount);
            cv.put(BuildingLevel.ColumnName.MONEY_SELL_COST.getName(), bean.mMoneySellCost);
            cv.put(BuildingLevel.ColumnName.MONEY_STEAL_MAX_AMOUNT.getName(), bean.mMoneyStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.MONEY_STEAL_PERCENT.getName(), bean.mMoneyStealPercent);
            cv.put(BuildingLevel.ColumnName.MONEY_STORAGE_AMOUNT.getName(), bean.mMoneyStorageAmount);
            cv.put(BuildingLevel.ColumnName.NAME.getName(), bean.mName);
            cv.put(BuildingLevel.ColumnName.OIL_COST.getName(), bean.mOilCost);
            cv.put(BuildingLevel.ColumnName.OIL_PROTECTED_AMOUNT.getName(), bean.mOilProtectedAmount);
            cv.put(BuildingLevel.ColumnName.OIL_SELL_COST.getName(), bean.mOilSellCost);
            cv.put(BuildingLevel.ColumnName.OIL_STEAL_MAX_AMOUNT.getName(), bean.mOilStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.OIL_STEAL_PERCENT.getName(), bean.mOilStealPercent);
            cv.put(BuildingLevel.ColumnName.OIL_STORAGE_AMOUNT.getName(), bean.mOilStorageAmount);
            cv.put(BuildingLevel.ColumnName.OUTPUT_RATE.getName(), bean.mOutputRate);
            cv.put(BuildingLevel.ColumnName.REQUIRED_TECH_ID.getName(), bean.mRequiredTechId);
            cv.put(BuildingLevel.ColumnName.SENSOR_TIME_RADIUS.getName(), bean.mSensorTimeRadius);
            cv.put(BuildingLevel.ColumnName.TITANIUM_COST.getName(), bean.mTitaniumCost);
            cv.put(BuildingLevel.ColumnName.TITANIUM_PROTECTED_AMOUNT.getName(), bean.mTitaniumProtectedAmount);
            cv.put(BuildingLevel.ColumnName.TITANIUM_SELL_COST.getName(), bean.mTitaniumSellCost);
            cv.put(BuildingLevel.ColumnName.TITANIUM_STEAL_MAX_AMOUNT.getName(), bean.mTitaniumStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.TITANIUM_STEAL_PERCENT.getName(), bean.mTitaniumStealPercent);
            cv.put(BuildingLevel.ColumnName.TITANIUM_STORAGE_AMOUNT.getName(), bean.mTitaniumStorageAmount);
            cv.put(BuildingLevel.ColumnName.UNIT_SLOTS.getName(), bean.mUnitSlots);
            cv.put(BuildingLevel.ColumnName.UPGRADE_RANK.getName(), bean.mUpgradeRank);
            cv.put(BuildingLevel.ColumnName.URANIUM_COST.getName(), bean.mUraniumCost);
            cv.put(BuildingLevel.ColumnName.URANIUM_PROTECTED_AMOUNT.getName(), bean.mUraniumProtectedAmount);
            cv.put(BuildingLevel.ColumnName.URANIUM_SELL_COST.getName(), bean.mUraniumSellCost);
            cv.put(BuildingLevel.ColumnName.URANIUM_STEAL_MAX_AMOUNT.getName(), bean.mUraniumStealMaxAmount);
            cv.put(BuildingLevel.ColumnName.URANIUM_STEAL_PERCENT.getName(), bean.mUraniumStealPercent);
            cv.put(BuildingLevel.ColumnName.URANIUM_STORAGE_AMOUNT.getName(), bean.mUraniumStorageAmount);
        return cv;
    }

}
