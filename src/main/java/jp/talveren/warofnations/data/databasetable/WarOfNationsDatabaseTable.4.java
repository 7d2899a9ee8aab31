package jp.talveren.warofnations.data.databasetable;

import jp.talveren.databasesdk.DatabaseOutputSource;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed$ColumnName;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats$ColumnName;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceBundle$ColumnName;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.databaserow.CommerceProduct$ColumnName;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.databaserow.DailyReward$ColumnName;
import jp.talveren.warofnations.data.databaserow.Error$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLeague;
import jp.talveren.warofnations.data.databaserow.EventLeague$ColumnName;
import jp.talveren.warofnations.data.databaserow.EventLootPopup;
import jp.talveren.warofnations.data.databaserow.EventLootPopup$ColumnName;

/*
 * The writeTo overloads copy the fields of each row type into a DatabaseOutputSource,
 * keyed by the row's column names.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * The overload is chosen at compile time from the static type of the row. Each one copies one
     * field per column, keyed by that column's getName(). A field with no put line is simply not
     * written, so a new column needs a new line in the matching overload.
     */
    public void writeTo(CommanderTraitCondensed commanderTraitCondensed, DatabaseOutputSource outputSource) {
        // The three trait slots are flattened into TRAIT1_, TRAIT2_ and TRAIT3_ groups of six
        // columns each, which gives 22 puts with the four shared columns. Every slot is written
        // unconditionally, even when its fields hold default values.
        outputSource.put(CommanderTraitCondensed$ColumnName.COMMANDER_ID.getName(), commanderTraitCondensed.mCommanderId);
        outputSource.put(CommanderTraitCondensed$ColumnName.ID.getName(), commanderTraitCondensed.mId);
        outputSource.put(CommanderTraitCondensed$ColumnName.IS_AVAILABLE.getName(), commanderTraitCondensed.mIsAvailable);
        outputSource.put(CommanderTraitCondensed$ColumnName.MAX_BONUS_POINTS.getName(), commanderTraitCondensed.mMaxBonusPoints);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT1_BOOST_TYPE.getName(), commanderTraitCondensed.mTrait1BoostType);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT1_FINAL_PERCENT_BOOST.getName(), commanderTraitCondensed.mTrait1FinalPercentBoost);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT1_INCREMENT.getName(), commanderTraitCondensed.mTrait1Increment);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT1_NAME.getName(), commanderTraitCondensed.mTrait1Name);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT1_STARTING_PERCENT_BOOST.getName(), commanderTraitCondensed.mTrait1StartingPercentBoost);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT1_UNIT_TYPE_ID.getName(), commanderTraitCondensed.mTrait1UnitTypeId);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT2_BOOST_TYPE.getName(), commanderTraitCondensed.mTrait2BoostType);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT2_FINAL_PERCENT_BOOST.getName(), commanderTraitCondensed.mTrait2FinalPercentBoost);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT2_INCREMENT.getName(), commanderTraitCondensed.mTrait2Increment);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT2_NAME.getName(), commanderTraitCondensed.mTrait2Name);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT2_STARTING_PERCENT_BOOST.getName(), commanderTraitCondensed.mTrait2StartingPercentBoost);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT2_UNIT_TYPE_ID.getName(), commanderTraitCondensed.mTrait2UnitTypeId);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT3_BOOST_TYPE.getName(), commanderTraitCondensed.mTrait3BoostType);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT3_FINAL_PERCENT_BOOST.getName(), commanderTraitCondensed.mTrait3FinalPercentBoost);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT3_INCREMENT.getName(), commanderTraitCondensed.mTrait3Increment);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT3_NAME.getName(), commanderTraitCondensed.mTrait3Name);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT3_STARTING_PERCENT_BOOST.getName(), commanderTraitCondensed.mTrait3StartingPercentBoost);
        outputSource.put(CommanderTraitCondensed$ColumnName.TRAIT3_UNIT_TYPE_ID.getName(), commanderTraitCondensed.mTrait3UnitTypeId);
    }


    public void writeTo(CommanderWithStats commanderWithStats, DatabaseOutputSource outputSource) {
        // BONUS_POINTS_MAX here and MAX_BONUS_POINTS below are separate columns fed by separate
        // fields. Both are written, and neither is derived from the other.
        outputSource.put(CommanderWithStats$ColumnName.BONUS_POINTS_MAX.getName(), commanderWithStats.mBonusPointsMax);
        outputSource.put(CommanderWithStats$ColumnName.BONUS_POINTS_MIN.getName(), commanderWithStats.mBonusPointsMin);
        outputSource.put(CommanderWithStats$ColumnName.COMMANDER_ID.getName(), commanderWithStats.mCommanderId);
        outputSource.put(CommanderWithStats$ColumnName.ID.getName(), commanderWithStats.mId);
        outputSource.put(CommanderWithStats$ColumnName.IS_AVAILABLE.getName(), commanderWithStats.mIsAvailable);
        outputSource.put(CommanderWithStats$ColumnName.LEVEL.getName(), commanderWithStats.mLevel);
        outputSource.put(CommanderWithStats$ColumnName.MAX_BONUS_POINTS.getName(), commanderWithStats.mMaxBonusPoints);
        outputSource.put(CommanderWithStats$ColumnName.NAME.getName(), commanderWithStats.mName);
        outputSource.put(CommanderWithStats$ColumnName.TIER.getName(), commanderWithStats.mTier);
    }


    /**
     * Only the unlock date is converted here. Every other bundle field, including the level, age,
     * cooldown and duration limits, is passed through as the row holds it.
     */
    public void writeTo(CommerceBundle commerceBundle, DatabaseOutputSource outputSource) {
        outputSource.put(CommerceBundle$ColumnName.ALLOW_NONSPENDERS.getName(), commerceBundle.mAllowNonspenders);
        outputSource.put(CommerceBundle$ColumnName.ALLOW_SPENDERS.getName(), commerceBundle.mAllowSpenders);
        outputSource.put(CommerceBundle$ColumnName.COMMERCE_PRODUCT_ID.getName(), commerceBundle.mCommerceProductId);
        outputSource.put(CommerceBundle$ColumnName.ID.getName(), commerceBundle.mId);
        outputSource.put(CommerceBundle$ColumnName.IS_AVAILABLE.getName(), commerceBundle.mIsAvailable);
        outputSource.put(CommerceBundle$ColumnName.MAX_GLOBAL_PURCHASABLE.getName(), commerceBundle.mMaxGlobalPurchasable);
        outputSource.put(CommerceBundle$ColumnName.MAX_LEVEL.getName(), commerceBundle.mMaxLevel);
        outputSource.put(CommerceBundle$ColumnName.MAX_PER_WORLD_PURCHASABLE.getName(), commerceBundle.mMaxPerWorldPurchasable);
        outputSource.put(CommerceBundle$ColumnName.MAX_USER_AGE.getName(), commerceBundle.mMaxUserAge);
        outputSource.put(CommerceBundle$ColumnName.MIN_LEVEL.getName(), commerceBundle.mMinLevel);
        outputSource.put(CommerceBundle$ColumnName.MIN_USER_AGE.getName(), commerceBundle.mMinUserAge);
        outputSource.put(CommerceBundle$ColumnName.PURCHASE_COOLDOWN_DAYS.getName(), commerceBundle.mPurchaseCooldownDays);
        outputSource.put(CommerceBundle$ColumnName.SPEND_COOLDOWN_DAYS.getName(), commerceBundle.mSpendCooldownDays);
        outputSource.put(CommerceBundle$ColumnName.UNLOCK_COOLDOWN_DAYS.getName(), commerceBundle.mUnlockCooldownDays);
        // The unlock date is stored as the text from toString() rather than as a typed value, so
        // whatever reads this column must parse that same format. mUnlockDate must be non-null
        // here. A null date throws NullPointerException partway through, after the earlier columns
        // have already been put into outputSource.
        outputSource.put(CommerceBundle$ColumnName.UNLOCK_DATE.getName(), commerceBundle.mUnlockDate.toString());
        outputSource.put(CommerceBundle$ColumnName.UNLOCK_DURATION_HOURS.getName(), commerceBundle.mUnlockDurationHours);
    }


    public void writeTo(CommerceProduct commerceProduct, DatabaseOutputSource outputSource) {
        outputSource.put(CommerceProduct$ColumnName.ACTUAL_AMOUNT.getName(), commerceProduct.mActualAmount);
        // The price list and the two JSON columns further down are copied as the row holds them.
        // Nothing here parses or checks their content.
        outputSource.put(CommerceProduct$ColumnName.ANDROID_PRICES.getName(), commerceProduct.mAndroidPrices);
        outputSource.put(CommerceProduct$ColumnName.ANDROID_PRODUCT_ID.getName(), commerceProduct.mAndroidProductId);
        outputSource.put(CommerceProduct$ColumnName.APP_STORE_KEY.getName(), commerceProduct.mAppStoreKey);
        outputSource.put(CommerceProduct$ColumnName.BASE_AMOUNT.getName(), commerceProduct.mBaseAmount);
        outputSource.put(CommerceProduct$ColumnName.BASE_CACHE_KEY.getName(), commerceProduct.mBaseCacheKey);
        outputSource.put(CommerceProduct$ColumnName.BEST_VALUE.getName(), commerceProduct.mBestValue);
        outputSource.put(CommerceProduct$ColumnName.CANT_BE_ON_SALE.getName(), commerceProduct.mCantBeOnSale);
        outputSource.put(CommerceProduct$ColumnName.DESCRIPTION.getName(), commerceProduct.mDescription);
        outputSource.put(CommerceProduct$ColumnName.DISPLAY_ORDER.getName(), commerceProduct.mDisplayOrder);
        outputSource.put(CommerceProduct$ColumnName.EVENT_BASE_CACHE_KEY.getName(), commerceProduct.mEventBaseCacheKey);
        outputSource.put(CommerceProduct$ColumnName.GOLD_COST.getName(), commerceProduct.mGoldCost);
        outputSource.put(CommerceProduct$ColumnName.GROUP_DISPLAY_ORDER.getName(), commerceProduct.mGroupDisplayOrder);
        outputSource.put(CommerceProduct$ColumnName.GROUP_ID.getName(), commerceProduct.mGroupId);
        outputSource.put(CommerceProduct$ColumnName.GUILD_GIFT_BUNDLE_JSON.getName(), commerceProduct.mGuildGiftBundleJson);
        outputSource.put(CommerceProduct$ColumnName.ID.getName(), commerceProduct.mId);
        outputSource.put(CommerceProduct$ColumnName.IN_STORE.getName(), commerceProduct.mInStore);
        outputSource.put(CommerceProduct$ColumnName.IS_AVAILABLE.getName(), commerceProduct.mIsAvailable);
        outputSource.put(CommerceProduct$ColumnName.ITEM_BUNDLE_JSON.getName(), commerceProduct.mItemBundleJson);
        outputSource.put(CommerceProduct$ColumnName.NAME.getName(), commerceProduct.mName);
        outputSource.put(CommerceProduct$ColumnName.POPUP_DESCRIPTION.getName(), commerceProduct.mPopupDescription);
        outputSource.put(CommerceProduct$ColumnName.POPUP_SUBTITLE.getName(), commerceProduct.mPopupSubtitle);
        outputSource.put(CommerceProduct$ColumnName.POPUP_TAB_TEXT.getName(), commerceProduct.mPopupTabText);
        outputSource.put(CommerceProduct$ColumnName.POPUP_TITLE.getName(), commerceProduct.mPopupTitle);
        outputSource.put(CommerceProduct$ColumnName.TYPE.getName(), commerceProduct.mType);
        outputSource.put(CommerceProduct$ColumnName.USD_COST.getName(), commerceProduct.mUsdCost);
    }


    /**
     * ITEM_REWARD_JSON is copied verbatim, the same way the loot popup row below writes its column
     * of that name.
     */
    public void writeTo(DailyReward dailyReward, DatabaseOutputSource outputSource) {
        outputSource.put(DailyReward$ColumnName.DAY.getName(), dailyReward.mDay);
        outputSource.put(DailyReward$ColumnName.ID.getName(), dailyReward.mId);
        outputSource.put(DailyReward$ColumnName.IS_AVAILABLE.getName(), dailyReward.mIsAvailable);
        outputSource.put(DailyReward$ColumnName.ITEM_REWARD_JSON.getName(), dailyReward.mItemRewardJson);
    }


    /**
     * The row type is written out in full because the simple name Error would resolve to
     * java.lang.Error, which every Java file imports implicitly. Only its ColumnName companion is
     * imported by simple name.
     */
    public void writeTo(jp.talveren.warofnations.data.databaserow.Error errorTable, DatabaseOutputSource outputSource) {
        outputSource.put(Error$ColumnName.ACTION.getName(), errorTable.mAction);
        outputSource.put(Error$ColumnName.ACTION_ITEM_ID.getName(), errorTable.mActionItemId);
        outputSource.put(Error$ColumnName.BUTTON.getName(), errorTable.mButton);
        outputSource.put(Error$ColumnName.ERROR_KEY.getName(), errorTable.mErrorKey);
        outputSource.put(Error$ColumnName.ICON.getName(), errorTable.mIcon);
        outputSource.put(Error$ColumnName.ID.getName(), errorTable.mId);
        outputSource.put(Error$ColumnName.IS_AVAILABLE.getName(), errorTable.mIsAvailable);
        outputSource.put(Error$ColumnName.MESSAGE.getName(), errorTable.mMessage);
        outputSource.put(Error$ColumnName.TITLE.getName(), errorTable.mTitle);
    }


    /**
     * Apart from the two recurrence times, every leaderboard field is passed through unchanged,
     * including the popup hours, track hours and war minutes.
     */
    public void writeTo(EventLeaderboard eventLeaderboard, DatabaseOutputSource outputSource) {
        outputSource.put(EventLeaderboard$ColumnName.DISPLAY_ORDER.getName(), eventLeaderboard.mDisplayOrder);
        outputSource.put(EventLeaderboard$ColumnName.DISPLAY_TYPE.getName(), eventLeaderboard.mDisplayType);
        outputSource.put(EventLeaderboard$ColumnName.DURING_DESCRIPTION.getName(), eventLeaderboard.mDuringDescription);
        outputSource.put(EventLeaderboard$ColumnName.ID.getName(), eventLeaderboard.mId);
        outputSource.put(EventLeaderboard$ColumnName.IS_ACTIVE.getName(), eventLeaderboard.mIsActive);
        outputSource.put(EventLeaderboard$ColumnName.LEADERBOARD_DESCRIPTION.getName(), eventLeaderboard.mLeaderboardDescription);
        outputSource.put(EventLeaderboard$ColumnName.LEAGUE_ID.getName(), eventLeaderboard.mLeagueId);
        // LEAGUE_METRIC and METRIC are separate columns, each copied from its own field.
        outputSource.put(EventLeaderboard$ColumnName.LEAGUE_METRIC.getName(), eventLeaderboard.mLeagueMetric);
        outputSource.put(EventLeaderboard$ColumnName.LOCK_GUILD_LEAVE.getName(), eventLeaderboard.mLockGuildLeave);
        outputSource.put(EventLeaderboard$ColumnName.METRIC.getName(), eventLeaderboard.mMetric);
        outputSource.put(EventLeaderboard$ColumnName.METRIC_NAME.getName(), eventLeaderboard.mMetricName);
        outputSource.put(EventLeaderboard$ColumnName.NAME.getName(), eventLeaderboard.mName);
        outputSource.put(EventLeaderboard$ColumnName.POSTEVENT_POPUP_HOURS.getName(), eventLeaderboard.mPosteventPopupHours);
        outputSource.put(EventLeaderboard$ColumnName.PRE_DESCRIPTION.getName(), eventLeaderboard.mPreDescription);
        outputSource.put(EventLeaderboard$ColumnName.PREEVENT_POPUP_HOURS.getName(), eventLeaderboard.mPreeventPopupHours);
        outputSource.put(EventLeaderboard$ColumnName.RECURRENCE.getName(), eventLeaderboard.mRecurrence);
        // Both recurrence times are written as toString() text and must be non-null. A null end
        // time throws before the start time or any later column is written, while the columns
        // above are already in outputSource.
        outputSource.put(EventLeaderboard$ColumnName.RECURRENCE_END_TIME.getName(), eventLeaderboard.mRecurrenceEndTime.toString());
        // The start time is written after the end time, so a null start time fails with the end
        // time already stored.
        outputSource.put(EventLeaderboard$ColumnName.RECURRENCE_START_TIME.getName(), eventLeaderboard.mRecurrenceStartTime.toString());
        outputSource.put(EventLeaderboard$ColumnName.TITLE.getName(), eventLeaderboard.mTitle);
        outputSource.put(EventLeaderboard$ColumnName.TRACK_DURATION_HOURS.getName(), eventLeaderboard.mTrackDurationHours);
        outputSource.put(EventLeaderboard$ColumnName.TYPE.getName(), eventLeaderboard.mType);
        outputSource.put(EventLeaderboard$ColumnName.WAR_DURATION_MINUTES.getName(), eventLeaderboard.mWarDurationMinutes);
        outputSource.put(EventLeaderboard$ColumnName.WD_STAMINA_REFILL_GOLD_COST.getName(), eventLeaderboard.mWdStaminaRefillGoldCost);
        outputSource.put(EventLeaderboard$ColumnName.WINNER_DESCRIPTION.getName(), eventLeaderboard.mWinnerDescription);
    }


    /**
     * A reward row refers to its leaderboard and league only by id. Nothing here checks that those
     * ids match existing rows.
     */
    public void writeTo(EventLeaderboardReward eventLeaderboardReward, DatabaseOutputSource outputSource) {
        outputSource.put(EventLeaderboardReward$ColumnName.BASE_CACHE_KEY.getName(), eventLeaderboardReward.mBaseCacheKey);
        outputSource.put(EventLeaderboardReward$ColumnName.EVENT_LEADERBOARD_ID.getName(), eventLeaderboardReward.mEventLeaderboardId);
        outputSource.put(EventLeaderboardReward$ColumnName.EVENT_LEAGUE_ID.getName(), eventLeaderboardReward.mEventLeagueId);
        outputSource.put(EventLeaderboardReward$ColumnName.ID.getName(), eventLeaderboardReward.mId);
        outputSource.put(EventLeaderboardReward$ColumnName.IS_ACTIVE.getName(), eventLeaderboardReward.mIsActive);
        outputSource.put(EventLeaderboardReward$ColumnName.LOOT_GROUP_ID.getName(), eventLeaderboardReward.mLootGroupId);
        outputSource.put(EventLeaderboardReward$ColumnName.MAX_RANKING.getName(), eventLeaderboardReward.mMaxRanking);
    }


    /**
     * LEAGUE_ID is written as a separate column from ID, each from its own field.
     */
    public void writeTo(EventLeague eventLeague, DatabaseOutputSource outputSource) {
        outputSource.put(EventLeague$ColumnName.BASE_CACHE_KEY.getName(), eventLeague.mBaseCacheKey);
        outputSource.put(EventLeague$ColumnName.ID.getName(), eventLeague.mId);
        outputSource.put(EventLeague$ColumnName.IS_AVAILABLE.getName(), eventLeague.mIsAvailable);
        outputSource.put(EventLeague$ColumnName.LEAGUE_ID.getName(), eventLeague.mLeagueId);
        outputSource.put(EventLeague$ColumnName.NAME.getName(), eventLeague.mName);
        outputSource.put(EventLeague$ColumnName.SIZE.getName(), eventLeague.mSize);
        outputSource.put(EventLeague$ColumnName.TIER.getName(), eventLeague.mTier);
    }


    /**
     * Unlike the other rows, this one has no availability or active flag column. Every field
     * listed is written on each call.
     */
    public void writeTo(EventLootPopup eventLootPopup, DatabaseOutputSource outputSource) {
        outputSource.put(EventLootPopup$ColumnName.ACTION.getName(), eventLootPopup.mAction);
        outputSource.put(EventLootPopup$ColumnName.BUTTON.getName(), eventLootPopup.mButton);
        outputSource.put(EventLootPopup$ColumnName.EVENT_BASE_CACHE_KEY.getName(), eventLootPopup.mEventBaseCacheKey);
        outputSource.put(EventLootPopup$ColumnName.EVENT_ID.getName(), eventLootPopup.mEventId);
        outputSource.put(EventLootPopup$ColumnName.ID.getName(), eventLootPopup.mId);
        outputSource.put(EventLootPopup$ColumnName.ITEM_REWARD_JSON.getName(), eventLootPopup.mItemRewardJson);
        outputSource.put(EventLootPopup$ColumnName.POPUP_DESCRIPTION.getName(), eventLootPopup.mPopupDescription);
        outputSource.put(EventLootPopup$ColumnName.POPUP_SUBTITLE.getName(), eventLootPopup.mPopupSubtitle);
        outputSource.put(EventLootPopup$ColumnName.POPUP_TITLE.getName(), eventLootPopup.mPopupTitle);
    }

}
