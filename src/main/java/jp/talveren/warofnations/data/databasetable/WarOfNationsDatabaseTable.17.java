package jp.talveren.warofnations.data.databasetable;

import android.content.ContentValues;
import jp.talveren.databasesdk.DatabaseTable;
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

/*
 * Overloads that turn lockbox, loot, NPC, resource and tech rows into ContentValues.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Builds a new ContentValues from one LockboxEvent, keyed by the names in
     * LockboxEvent.ColumnName. A null row throws NullPointerException at the first field read. A
     * null String field is put as a null value, so its column gets NULL rather than an empty
     * string. The returned map belongs to the caller, and every overload below follows the same
     * rules.
     */
    protected ContentValues getContentValues(LockboxEvent row) {
        ContentValues contentValues = new ContentValues();
        // ContentValues is a map, so the order of these puts has no effect; they follow
        // alphabetical column order only for reading. Putting the same key twice keeps only the
        // last value. Each key must match a column of the target table, or writing the row fails.
        contentValues.put(LockboxEvent.ColumnName.DESCRIPTION.getName(), row.mDescription);
        contentValues.put(LockboxEvent.ColumnName.DURATION_HOURS.getName(), row.mDurationHours);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_HOURS_TO_COOLDOWN.getName(), row.mExpertHoursToCooldown);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_GOLD_COST.getName(), row.mExpertLockpickKitGoldCost);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_INFO.getName(), row.mExpertLockpickKitInfo);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getName(), row.mExpertLockpickKitMoneyCostPerLevel);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_NAME.getName(), row.mExpertLockpickKitName);
        contentValues.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_OPEN_CHANCE.getName(), row.mExpertLockpickOpenChance);
        contentValues.put(LockboxEvent.ColumnName.FOREGROUND_BASE_CACHE_KEY.getName(), row.mForegroundBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.HELP_BASE_CACHE_KEY.getName(), row.mHelpBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.HELP_DESCRIPTION.getName(), row.mHelpDescription);
        // The id is copied from the row rather than left for the database to assign, so a stored
        // row keeps the id it arrived with.
        contentValues.put(LockboxEvent.ColumnName.ID.getName(), row.mId);
        // Flags are put as Boolean. When Android's SQLite layer writes a Boolean from
        // ContentValues it binds 1 or 0, so readers should expect an integer column.
        contentValues.put(LockboxEvent.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(LockboxEvent.ColumnName.IS_LOCKBOX_COOLDOWN_COST_PER_HOUR.getName(), row.mIsLockboxCooldownCostPerHour);
        contentValues.put(LockboxEvent.ColumnName.LOCKBOX_COOLDOWN_GOLD_COST.getName(), row.mLockboxCooldownGoldCost);
        contentValues.put(LockboxEvent.ColumnName.LOCKBOX_ID.getName(), row.mLockboxId);
        contentValues.put(LockboxEvent.ColumnName.LOCKPICK_BASE_CACHE_KEY.getName(), row.mLockpickBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME.getName(), row.mLockpickKitName);
        contentValues.put(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME_PLURAL.getName(), row.mLockpickKitNamePlural);
        contentValues.put(LockboxEvent.ColumnName.MASTER_HOURS_TO_COOLDOWN.getName(), row.mMasterHoursToCooldown);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_GOLD_COST.getName(), row.mMasterLockpickKitGoldCost);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_INFO.getName(), row.mMasterLockpickKitInfo);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getName(), row.mMasterLockpickKitMoneyCostPerLevel);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_NAME.getName(), row.mMasterLockpickKitName);
        contentValues.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_OPEN_CHANCE.getName(), row.mMasterLockpickOpenChance);
        contentValues.put(LockboxEvent.ColumnName.NAME.getName(), row.mName);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_HOURS_TO_COOLDOWN.getName(), row.mNoviceHoursToCooldown);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_GOLD_COST.getName(), row.mNoviceLockpickKitGoldCost);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_INFO.getName(), row.mNoviceLockpickKitInfo);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getName(), row.mNoviceLockpickKitMoneyCostPerLevel);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_NAME.getName(), row.mNoviceLockpickKitName);
        contentValues.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_OPEN_CHANCE.getName(), row.mNoviceLockpickOpenChance);
        contentValues.put(LockboxEvent.ColumnName.PERSON_BASE_CACHE_KEY.getName(), row.mPersonBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.SPLASH_BASE_CACHE_KEY.getName(), row.mSplashBaseCacheKey);
        // This is the only field converted before storing. toString() is called on it directly, so
        // a row with a null mStartDate throws NullPointerException here. The column then holds the
        // text that toString() produces, not a number, and anything reading it back gets that
        // text.
        contentValues.put(LockboxEvent.ColumnName.START_DATE.getName(), row.mStartDate.toString());
        contentValues.put(LockboxEvent.ColumnName.TOKEN_ID.getName(), row.mTokenId);
        contentValues.put(LockboxEvent.ColumnName.UI_BUTTON_BASE_CACHE_KEY.getName(), row.mUiButtonBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_BASE_CACHE_KEY.getName(), row.mWelcomeBaseCacheKey);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_1.getName(), row.mWelcomeDescription1);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_2.getName(), row.mWelcomeDescription2);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_HEADER_1.getName(), row.mWelcomeHeader1);
        contentValues.put(LockboxEvent.ColumnName.WELCOME_HEADER_2.getName(), row.mWelcomeHeader2);

        return contentValues;
    }

    /**
     * Same pattern as above for a LockboxLootTable row. The referenced event, lockbox and loot
     * group ids are copied as given, with no check here that those rows exist.
     */
    protected ContentValues getContentValues(LockboxLootTable row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LockboxLootTable.ColumnName.ID.getName(), row.mId);
        contentValues.put(LockboxLootTable.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(LockboxLootTable.ColumnName.LOCKBOX_EVENT_ID.getName(), row.mLockboxEventId);
        contentValues.put(LockboxLootTable.ColumnName.LOCKBOX_ID.getName(), row.mLockboxId);
        contentValues.put(LockboxLootTable.ColumnName.LOOT_GROUP_ID.getName(), row.mLootGroupId);
        contentValues.put(LockboxLootTable.ColumnName.MIN_LEVEL_REQUIRED.getName(), row.mMinLevelRequired);
        contentValues.put(LockboxLootTable.ColumnName.MIN_TOKENS_REQUIRED.getName(), row.mMinTokensRequired);

        return contentValues;
    }

    /**
     * Same pattern for a LoginPopupConfig row. DISPLAY_ORDER and PRIORITY are stored as separate
     * columns, and nothing here orders rows by either one.
     */
    protected ContentValues getContentValues(LoginPopupConfig row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LoginPopupConfig.ColumnName.CONTRIBUTES_TO_LIMIT.getName(), row.mContributesToLimit);
        contentValues.put(LoginPopupConfig.ColumnName.COOLDOWN_HOURS.getName(), row.mCooldownHours);
        contentValues.put(LoginPopupConfig.ColumnName.DISPLAY_ORDER.getName(), row.mDisplayOrder);
        contentValues.put(LoginPopupConfig.ColumnName.ID.getName(), row.mId);
        contentValues.put(LoginPopupConfig.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(LoginPopupConfig.ColumnName.MIN_LEVEL.getName(), row.mMinLevel);
        contentValues.put(LoginPopupConfig.ColumnName.PRIORITY.getName(), row.mPriority);
        contentValues.put(LoginPopupConfig.ColumnName.TYPE.getName(), row.mType);

        return contentValues;
    }

    /**
     * Same pattern for a Loot row. LOOT_WEIGHT and QUANTITY are stored exactly as given; no
     * scaling or normalising across a loot group happens here.
     */
    protected ContentValues getContentValues(Loot row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Loot.ColumnName.ID.getName(), row.mId);
        contentValues.put(Loot.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(Loot.ColumnName.LOOT_GROUP_ID.getName(), row.mLootGroupId);
        contentValues.put(Loot.ColumnName.LOOT_ID.getName(), row.mLootId);
        contentValues.put(Loot.ColumnName.LOOT_TYPE.getName(), row.mLootType);
        contentValues.put(Loot.ColumnName.LOOT_WEIGHT.getName(), row.mLootWeight);
        contentValues.put(Loot.ColumnName.QUANTITY.getName(), row.mQuantity);
        contentValues.put(Loot.ColumnName.TAG.getName(), row.mTag);

        return contentValues;
    }

    /**
     * Same pattern for a LootGroup row. The minimum and maximum probability and the divisor are
     * stored as given. This method never checks that min is at most max or that the divisor is
     * non-zero.
     */
    protected ContentValues getContentValues(LootGroup row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LootGroup.ColumnName.ID.getName(), row.mId);
        contentValues.put(LootGroup.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(LootGroup.ColumnName.MAX_PROBABILITY.getName(), row.mMaxProbability);
        contentValues.put(LootGroup.ColumnName.MIN_PROBABILITY.getName(), row.mMinProbability);
        contentValues.put(LootGroup.ColumnName.MIN_RESOURCES_KILLED.getName(), row.mMinResourcesKilled);
        contentValues.put(LootGroup.ColumnName.NAME.getName(), row.mName);
        contentValues.put(LootGroup.ColumnName.PROBABILITY_DIVISOR.getName(), row.mProbabilityDivisor);

        return contentValues;
    }

    /**
     * Same pattern for a LootTable row. The attacker and defender level bounds are stored as
     * separate min and max columns, with no ordering check between them here.
     */
    protected ContentValues getContentValues(LootTable row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LootTable.ColumnName.ACTION_TYPE.getName(), row.mActionType);
        contentValues.put(LootTable.ColumnName.ATTACKER_MAX_LEVEL.getName(), row.mAttackerMaxLevel);
        contentValues.put(LootTable.ColumnName.ATTACKER_MIN_LEVEL.getName(), row.mAttackerMinLevel);
        contentValues.put(LootTable.ColumnName.BUILDING_TYPE.getName(), row.mBuildingType);
        contentValues.put(LootTable.ColumnName.BUILDING_UPGRADE_LEVEL.getName(), row.mBuildingUpgradeLevel);
        contentValues.put(LootTable.ColumnName.DEFENDER_MAX_LEVEL.getName(), row.mDefenderMaxLevel);
        contentValues.put(LootTable.ColumnName.DEFENDER_MIN_LEVEL.getName(), row.mDefenderMinLevel);
        contentValues.put(LootTable.ColumnName.ID.getName(), row.mId);
        contentValues.put(LootTable.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(LootTable.ColumnName.LOOT_GROUP_ID.getName(), row.mLootGroupId);
        contentValues.put(LootTable.ColumnName.SOURCE_ID.getName(), row.mSourceId);

        return contentValues;
    }

    /**
     * Same pattern for a NpcHexUnit row. The inner and outer radii and their percentages are
     * stored as given, with no check here of which is larger.
     */
    protected ContentValues getContentValues(NpcHexUnit row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NpcHexUnit.ColumnName.AMOUNT.getName(), row.mAmount);
        contentValues.put(NpcHexUnit.ColumnName.ID.getName(), row.mId);
        contentValues.put(NpcHexUnit.ColumnName.INNER_RADIUS.getName(), row.mInnerRadius);
        contentValues.put(NpcHexUnit.ColumnName.INNER_RADIUS_PERCENTAGE.getName(), row.mInnerRadiusPercentage);
        contentValues.put(NpcHexUnit.ColumnName.OUTER_RADIUS.getName(), row.mOuterRadius);
        contentValues.put(NpcHexUnit.ColumnName.OUTER_RADIUS_PERCENTAGE.getName(), row.mOuterRadiusPercentage);
        contentValues.put(NpcHexUnit.ColumnName.UNIT_ID.getName(), row.mUnitId);

        return contentValues;
    }

    /**
     * Same pattern for a ResourceLevel row.
     */
    protected ContentValues getContentValues(ResourceLevel row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ResourceLevel.ColumnName.ID.getName(), row.mId);
        contentValues.put(ResourceLevel.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(ResourceLevel.ColumnName.IS_DEPLETABLE.getName(), row.mIsDepletable);
        contentValues.put(ResourceLevel.ColumnName.LEVEL.getName(), row.mLevel);
        contentValues.put(ResourceLevel.ColumnName.NAME.getName(), row.mName);
        contentValues.put(ResourceLevel.ColumnName.OUTPUT_RATE.getName(), row.mOutputRate);
        contentValues.put(ResourceLevel.ColumnName.RESOURCE_TYPE_ID.getName(), row.mResourceTypeId);
        contentValues.put(ResourceLevel.ColumnName.TOTAL_AMOUNT.getName(), row.mTotalAmount);

        return contentValues;
    }

    /**
     * Same pattern for a ResourceType row.
     */
    protected ContentValues getContentValues(ResourceType row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ResourceType.ColumnName.BASE_CACHE_KEY.getName(), row.mBaseCacheKey);
        contentValues.put(ResourceType.ColumnName.DISPLAY_NAME.getName(), row.mDisplayName);
        contentValues.put(ResourceType.ColumnName.ID.getName(), row.mId);
        contentValues.put(ResourceType.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(ResourceType.ColumnName.NAME.getName(), row.mName);

        return contentValues;
    }

    /**
     * Same pattern for a Tech row. All costs and research hours are stored as given, with no check
     * here.
     */
    protected ContentValues getContentValues(Tech row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tech.ColumnName.BASE_CACHE_KEY.getName(), row.mBaseCacheKey);
        contentValues.put(Tech.ColumnName.BUFF_PERCENT.getName(), row.mBuffPercent);
        contentValues.put(Tech.ColumnName.COMPLETION_TEXT.getName(), row.mCompletionText);
        contentValues.put(Tech.ColumnName.DESCRIPTION_TEXT.getName(), row.mDescriptionText);
        contentValues.put(Tech.ColumnName.DISPLAY_NAME.getName(), row.mDisplayName);
        contentValues.put(Tech.ColumnName.DISPLAY_ORDER.getName(), row.mDisplayOrder);
        contentValues.put(Tech.ColumnName.FOOD_COST.getName(), row.mFoodCost);
        contentValues.put(Tech.ColumnName.GOLD_COST.getName(), row.mGoldCost);
        contentValues.put(Tech.ColumnName.HOURS_TO_RESEARCH.getName(), row.mHoursToResearch);
        contentValues.put(Tech.ColumnName.ID.getName(), row.mId);
        contentValues.put(Tech.ColumnName.IS_AVAILABLE.getName(), row.mIsAvailable);
        contentValues.put(Tech.ColumnName.MIN_BUILDING_LEVEL.getName(), row.mMinBuildingLevel);
        contentValues.put(Tech.ColumnName.MIN_LEVEL.getName(), row.mMinLevel);
        // Long.valueOf selects the put(String, Long) overload, so the money cost is always stored
        // as a Long. Every other field here is autoboxed to the wrapper type matching its own
        // declared type.
        contentValues.put(Tech.ColumnName.MONEY_COST.getName(), Long.valueOf(row.mMoneyCost));
        contentValues.put(Tech.ColumnName.NAME.getName(), row.mName);
        contentValues.put(Tech.ColumnName.REQUIRED_BUILDING_ID.getName(), row.mRequiredBuildingId);
        contentValues.put(Tech.ColumnName.TECH_CATEGORY.getName(), row.mTechCategory);
        contentValues.put(Tech.ColumnName.TYPE.getName(), row.mType);
        contentValues.put(Tech.ColumnName.TYPE_ID.getName(), row.mTypeId);
        contentValues.put(Tech.ColumnName.UNLOCK_QUANTITY.getName(), row.mUnlockQuantity);
        contentValues.put(Tech.ColumnName.UNLOCK_TEXT.getName(), row.mUnlockText);

        return contentValues;
    }

    /**
     * Same pattern for a TechTree row. The row links TECH_ID to DEPENDENT_TECH_ID. Both ids are
     * stored as given, with no check here that either names an existing Tech row.
     */
    protected ContentValues getContentValues(TechTree row) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TechTree.ColumnName.DEPENDENT_TECH_ID.getName(), row.mDependentTechId);
        contentValues.put(TechTree.ColumnName.ID.getName(), row.mId);
        contentValues.put(TechTree.ColumnName.TECH_ID.getName(), row.mTechId);

        return contentValues;
    }

}
