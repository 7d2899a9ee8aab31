package jp.talveren.warofnations.data.databasetable;

import android.content.ContentValues;
import jp.talveren.databasesdk.DatabaseTable;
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

// Overloads that turn game row objects (commanders, gear, levels, traits, commerce items)
// into ContentValues.
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Each overload returns a new ContentValues that belongs to the caller. Its keys come from the
     * row class's own ColumnName enum, so renaming a column only means changing that enum. Keys
     * are put in alphabetical column order. ContentValues is a keyed map, so the order has no
     * effect on the written row; it only makes the list easy to check against the enum.
     */
    protected ContentValues getContentValues(Commander row) {
        ContentValues values = new ContentValues();
        values.put(Commander.ColumnName.BASE_CACHE_KEY.getName(), row.mBaseCacheKey);
        // The id carried by the object is written like any other column, so the stored id is the
        // object's own.
        values.put(Commander.ColumnName.ID.getName(), row.mId);
        values.put(Commander.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(Commander.ColumnName.NAME.getName(), row.mName);
        values.put(Commander.ColumnName.UNLOCK_LEVEL.getName(), row.mUnlockLevel);
        return values;
    }

    /**
     * This follows the same pattern as the commander overload. A column that the row class defines
     * but that is not put here is missing from the values. A SQLite insert then leaves that column
     * at the table default, and an update leaves it unchanged.
     */
    protected ContentValues getContentValues(CommanderGear row) {
        ContentValues values = new ContentValues();
        values.put(CommanderGear.ColumnName.BASE_CACHE_KEY.getName(), row.mBaseCacheKey);
        values.put(CommanderGear.ColumnName.ID.getName(), row.mId);
        values.put(CommanderGear.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommanderGear.ColumnName.NAME.getName(), row.mName);
        values.put(CommanderGear.ColumnName.TYPE.getName(), row.mType);
        return values;
    }

    protected ContentValues getContentValues(CommanderGearLevel row) {
        ContentValues values = new ContentValues();
        values.put(CommanderGearLevel.ColumnName.COMMANDER_GEAR_ID.getName(), row.mCommanderGearId);
        values.put(CommanderGearLevel.ColumnName.DAMAGE_BOOST.getName(), row.mDamageBoost);
        values.put(CommanderGearLevel.ColumnName.HEALTH_BOOST.getName(), row.mHealthBoost);
        values.put(CommanderGearLevel.ColumnName.ID.getName(), row.mId);
        values.put(CommanderGearLevel.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommanderGearLevel.ColumnName.ITEM_REQ_JSON.getName(), row.mItemReqJson);
        values.put(CommanderGearLevel.ColumnName.LEADERSHIP_BOOST.getName(), row.mLeadershipBoost);
        values.put(CommanderGearLevel.ColumnName.LEVEL.getName(), row.mLevel);
        values.put(CommanderGearLevel.ColumnName.MONEY_COST.getName(), row.mMoneyCost);
        return values;
    }

    /**
     * Min and max pairs (experiment items, success chance) are copied as given. Nothing here
     * checks that the min is not above the max.
     */
    protected ContentValues getContentValues(CommanderGearRank row) {
        ContentValues values = new ContentValues();
        values.put(CommanderGearRank.ColumnName.COMMANDER_GEAR_ID.getName(), row.mCommanderGearId);
        values.put(CommanderGearRank.ColumnName.DAMAGE_BOOST.getName(), row.mDamageBoost);
        values.put(CommanderGearRank.ColumnName.EXPERIMENT_ITEM_ID.getName(), row.mExperimentItemId);
        values.put(CommanderGearRank.ColumnName.HEALTH_BOOST.getName(), row.mHealthBoost);
        values.put(CommanderGearRank.ColumnName.ID.getName(), row.mId);
        values.put(CommanderGearRank.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommanderGearRank.ColumnName.ITEM_ID.getName(), row.mItemId);
        values.put(CommanderGearRank.ColumnName.LEADERSHIP_BOOST.getName(), row.mLeadershipBoost);
        values.put(CommanderGearRank.ColumnName.MAX_EXPERIMENT_ITEMS.getName(), row.mMaxExperimentItems);
        values.put(CommanderGearRank.ColumnName.MAX_SUCCESS_CHANCE.getName(), row.mMaxSuccessChance);
        values.put(CommanderGearRank.ColumnName.MIN_EXPERIMENT_ITEMS.getName(), row.mMinExperimentItems);
        values.put(CommanderGearRank.ColumnName.MIN_SUCCESS_CHANCE.getName(), row.mMinSuccessChance);
        values.put(CommanderGearRank.ColumnName.MONEY_COST.getName(), row.mMoneyCost);
        values.put(CommanderGearRank.ColumnName.NUM_RANKS_LOST.getName(), row.mNumRanksLost);
        values.put(CommanderGearRank.ColumnName.RANK.getName(), row.mRank);
        return values;
    }

    protected ContentValues getContentValues(CommanderLevel row) {
        ContentValues values = new ContentValues();
        values.put(CommanderLevel.ColumnName.EXP_INCREMENT.getName(), row.mExpIncrement);
        values.put(CommanderLevel.ColumnName.EXP_TOTAL.getName(), row.mExpTotal);
        values.put(CommanderLevel.ColumnName.ID.getName(), row.mId);
        values.put(CommanderLevel.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommanderLevel.ColumnName.LEVEL.getName(), row.mLevel);
        return values;
    }

    /**
     * The possible-max bonus point bounds are stored as given, with no ordering check between the
     * min and max fields.
     */
    protected ContentValues getContentValues(CommanderTierStat row) {
        ContentValues values = new ContentValues();
        values.put(CommanderTierStat.ColumnName.BASE_DAMAGE.getName(), row.mBaseDamage);
        values.put(CommanderTierStat.ColumnName.BASE_HEALTH.getName(), row.mBaseHealth);
        values.put(CommanderTierStat.ColumnName.BASE_LEADERSHIP.getName(), row.mBaseLeadership);
        values.put(CommanderTierStat.ColumnName.COMMANDER_ID.getName(), row.mCommanderId);
        values.put(CommanderTierStat.ColumnName.ID.getName(), row.mId);
        values.put(CommanderTierStat.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommanderTierStat.ColumnName.MAX_ENERGY.getName(), row.mMaxEnergy);
        values.put(CommanderTierStat.ColumnName.MAX_LEVEL.getName(), row.mMaxLevel);
        values.put(CommanderTierStat.ColumnName.MAX_POSSIBLE_MAX_BONUS_POINTS.getName(), row.mMaxPossibleMaxBonusPoints);
        values.put(CommanderTierStat.ColumnName.MIN_POSSIBLE_MAX_BONUS_POINTS.getName(), row.mMinPossibleMaxBonusPoints);
        values.put(CommanderTierStat.ColumnName.TIER.getName(), row.mTier);
        return values;
    }

    /**
     * The three trait slots are flattened into numbered column groups of six fields each: boost
     * type, final percent boost, increment, name, starting percent boost and unit type id. A field
     * added to one slot has to be added to all three, or the numbered groups stop matching.
     */
    protected ContentValues getContentValues(CommanderTraitCondensed row) {
        ContentValues values = new ContentValues();
        values.put(CommanderTraitCondensed.ColumnName.COMMANDER_ID.getName(), row.mCommanderId);
        values.put(CommanderTraitCondensed.ColumnName.ID.getName(), row.mId);
        values.put(CommanderTraitCondensed.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommanderTraitCondensed.ColumnName.MAX_BONUS_POINTS.getName(), row.mMaxBonusPoints);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_BOOST_TYPE.getName(), row.mTrait1BoostType);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_FINAL_PERCENT_BOOST.getName(), row.mTrait1FinalPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_INCREMENT.getName(), row.mTrait1Increment);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_NAME.getName(), row.mTrait1Name);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_STARTING_PERCENT_BOOST.getName(), row.mTrait1StartingPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT1_UNIT_TYPE_ID.getName(), row.mTrait1UnitTypeId);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_BOOST_TYPE.getName(), row.mTrait2BoostType);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_FINAL_PERCENT_BOOST.getName(), row.mTrait2FinalPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_INCREMENT.getName(), row.mTrait2Increment);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_NAME.getName(), row.mTrait2Name);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_STARTING_PERCENT_BOOST.getName(), row.mTrait2StartingPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT2_UNIT_TYPE_ID.getName(), row.mTrait2UnitTypeId);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_BOOST_TYPE.getName(), row.mTrait3BoostType);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_FINAL_PERCENT_BOOST.getName(), row.mTrait3FinalPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_INCREMENT.getName(), row.mTrait3Increment);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_NAME.getName(), row.mTrait3Name);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_STARTING_PERCENT_BOOST.getName(), row.mTrait3StartingPercentBoost);
        values.put(CommanderTraitCondensed.ColumnName.TRAIT3_UNIT_TYPE_ID.getName(), row.mTrait3UnitTypeId);
        return values;
    }

    /**
     * BONUS_POINTS_MAX, BONUS_POINTS_MIN and MAX_BONUS_POINTS are separate columns. Each is copied
     * from its own field, and none is computed from another here.
     */
    protected ContentValues getContentValues(CommanderWithStats row) {
        ContentValues values = new ContentValues();
        values.put(CommanderWithStats.ColumnName.BONUS_POINTS_MAX.getName(), row.mBonusPointsMax);
        values.put(CommanderWithStats.ColumnName.BONUS_POINTS_MIN.getName(), row.mBonusPointsMin);
        values.put(CommanderWithStats.ColumnName.COMMANDER_ID.getName(), row.mCommanderId);
        values.put(CommanderWithStats.ColumnName.ID.getName(), row.mId);
        values.put(CommanderWithStats.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommanderWithStats.ColumnName.LEVEL.getName(), row.mLevel);
        values.put(CommanderWithStats.ColumnName.MAX_BONUS_POINTS.getName(), row.mMaxBonusPoints);
        values.put(CommanderWithStats.ColumnName.NAME.getName(), row.mName);
        values.put(CommanderWithStats.ColumnName.TIER.getName(), row.mTier);
        return values;
    }

    /**
     * This is the only overload that converts a field before storing it; see the unlock date
     * below. The level and user age min/max pairs are copied without any range check.
     */
    protected ContentValues getContentValues(CommerceBundle row) {
        ContentValues values = new ContentValues();
        values.put(CommerceBundle.ColumnName.ALLOW_NONSPENDERS.getName(), row.mAllowNonspenders);
        values.put(CommerceBundle.ColumnName.ALLOW_SPENDERS.getName(), row.mAllowSpenders);
        values.put(CommerceBundle.ColumnName.COMMERCE_PRODUCT_ID.getName(), row.mCommerceProductId);
        values.put(CommerceBundle.ColumnName.ID.getName(), row.mId);
        values.put(CommerceBundle.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommerceBundle.ColumnName.MAX_GLOBAL_PURCHASABLE.getName(), row.mMaxGlobalPurchasable);
        values.put(CommerceBundle.ColumnName.MAX_LEVEL.getName(), row.mMaxLevel);
        values.put(CommerceBundle.ColumnName.MAX_PER_WORLD_PURCHASABLE.getName(), row.mMaxPerWorldPurchasable);
        values.put(CommerceBundle.ColumnName.MAX_USER_AGE.getName(), row.mMaxUserAge);
        values.put(CommerceBundle.ColumnName.MIN_LEVEL.getName(), row.mMinLevel);
        values.put(CommerceBundle.ColumnName.MIN_USER_AGE.getName(), row.mMinUserAge);
        values.put(CommerceBundle.ColumnName.PURCHASE_COOLDOWN_DAYS.getName(), row.mPurchaseCooldownDays);
        values.put(CommerceBundle.ColumnName.SPEND_COOLDOWN_DAYS.getName(), row.mSpendCooldownDays);
        values.put(CommerceBundle.ColumnName.UNLOCK_COOLDOWN_DAYS.getName(), row.mUnlockCooldownDays);
        // The unlock date is stored as the text of its toString(), so any reader of this column
        // has to parse that exact format. A null unlock date throws here instead of storing a
        // NULL.
        values.put(CommerceBundle.ColumnName.UNLOCK_DATE.getName(), row.mUnlockDate.toString());
        values.put(CommerceBundle.ColumnName.UNLOCK_DURATION_HOURS.getName(), row.mUnlockDurationHours);
        return values;
    }

    /**
     * Every product field is copied straight across. Prices, costs and the JSON-named columns are
     * not parsed or validated here, so their stored form is exactly what the row object holds.
     */
    protected ContentValues getContentValues(CommerceProduct row) {
        ContentValues values = new ContentValues();
        values.put(CommerceProduct.ColumnName.ACTUAL_AMOUNT.getName(), row.mActualAmount);
        values.put(CommerceProduct.ColumnName.ANDROID_PRICES.getName(), row.mAndroidPrices);
        values.put(CommerceProduct.ColumnName.ANDROID_PRODUCT_ID.getName(), row.mAndroidProductId);
        values.put(CommerceProduct.ColumnName.APP_STORE_KEY.getName(), row.mAppStoreKey);
        values.put(CommerceProduct.ColumnName.BASE_AMOUNT.getName(), row.mBaseAmount);
        values.put(CommerceProduct.ColumnName.BASE_CACHE_KEY.getName(), row.mBaseCacheKey);
        values.put(CommerceProduct.ColumnName.BEST_VALUE.getName(), row.mBestValue);
        values.put(CommerceProduct.ColumnName.CANT_BE_ON_SALE.getName(), row.mCantBeOnSale);
        values.put(CommerceProduct.ColumnName.DESCRIPTION.getName(), row.mDescription);
        values.put(CommerceProduct.ColumnName.DISPLAY_ORDER.getName(), row.mDisplayOrder);
        values.put(CommerceProduct.ColumnName.EVENT_BASE_CACHE_KEY.getName(), row.mEventBaseCacheKey);
        values.put(CommerceProduct.ColumnName.GOLD_COST.getName(), row.mGoldCost);
        values.put(CommerceProduct.ColumnName.GROUP_DISPLAY_ORDER.getName(), row.mGroupDisplayOrder);
        values.put(CommerceProduct.ColumnName.GROUP_ID.getName(), row.mGroupId);
        values.put(CommerceProduct.ColumnName.GUILD_GIFT_BUNDLE_JSON.getName(), row.mGuildGiftBundleJson);
        values.put(CommerceProduct.ColumnName.ID.getName(), row.mId);
        values.put(CommerceProduct.ColumnName.IN_STORE.getName(), row.mInStore);
        values.put(CommerceProduct.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        values.put(CommerceProduct.ColumnName.ITEM_BUNDLE_JSON.getName(), row.mItemBundleJson);
        values.put(CommerceProduct.ColumnName.NAME.getName(), row.mName);
        values.put(CommerceProduct.ColumnName.POPUP_DESCRIPTION.getName(), row.mPopupDescription);
        values.put(CommerceProduct.ColumnName.POPUP_SUBTITLE.getName(), row.mPopupSubtitle);
        values.put(CommerceProduct.ColumnName.POPUP_TAB_TEXT.getName(), row.mPopupTabText);
        values.put(CommerceProduct.ColumnName.POPUP_TITLE.getName(), row.mPopupTitle);
        values.put(CommerceProduct.ColumnName.TYPE.getName(), row.mType);
        values.put(CommerceProduct.ColumnName.USD_COST.getName(), row.mUsdCost);
        return values;
    }
}
