package jp.talveren.warofnations.data.databasetable;

import jp.talveren.databasesdk.DatabaseOutputSource;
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

// The writeTo overloads copy the column values of several row types into a DatabaseOutputSource.
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Writes every ItemQuantityPrice column into dst, one put per column. The keys come from
     * ColumnName.getName(), so renaming a column in the enum changes the key written here with no
     * edit to this method. Adding a new column, however, needs a new put here, or that column is
     * never written.
     */
    public void writeTo(ItemQuantityPrice src, DatabaseOutputSource dst) {
        // The puts run in alphabetical order of column name rather than in the enum's order, which
        // is why ID is not first. Keeping new columns in that order makes a missing one easy to
        // spot against the enum.
        dst.put(ItemQuantityPrice.ColumnName.CURRENT_QUANTITY.getName(), src.mCurrentQuantity);
        dst.put(ItemQuantityPrice.ColumnName.FOOD_COST.getName(), src.mFoodCost);
        dst.put(ItemQuantityPrice.ColumnName.ID.getName(), src.mId);
        dst.put(ItemQuantityPrice.ColumnName.IRON_COST.getName(), src.mIronCost);
        dst.put(ItemQuantityPrice.ColumnName.IS_AVAILABLE.getName(), src.mIsAvailable);
        dst.put(ItemQuantityPrice.ColumnName.ITEM_ID.getName(), src.mItemId);
        dst.put(ItemQuantityPrice.ColumnName.ITEM_REQUIREMENT.getName(), src.mItemRequirement);
        dst.put(ItemQuantityPrice.ColumnName.MONEY_COST.getName(), src.mMoneyCost);
        dst.put(ItemQuantityPrice.ColumnName.OIL_COST.getName(), src.mOilCost);
        dst.put(ItemQuantityPrice.ColumnName.TITANIUM_COST.getName(), src.mTitaniumCost);
        dst.put(ItemQuantityPrice.ColumnName.URANIUM_COST.getName(), src.mUraniumCost);
    }

    /**
     * Writes the five ItemSale columns. Every value except the start time is passed to put
     * unchanged.
     */
    public void writeTo(ItemSale src, DatabaseOutputSource dst) {
        dst.put(ItemSale.ColumnName.ID.getName(), src.mId);
        dst.put(ItemSale.ColumnName.ITEM_ID.getName(), src.mItemId);
        dst.put(ItemSale.ColumnName.SALE_DURATION_HOURS.getName(), src.mSaleDurationHours);
        dst.put(ItemSale.ColumnName.SALE_GOLD_COST.getName(), src.mSaleGoldCost);
        // The sale start time is stored as its toString() text, not as a typed value, so any code
        // that reads this column back must parse that same text form. The field must be non-null
        // here, because calling toString() on a null start time throws a NullPointerException
        // before this column is written.
        dst.put(ItemSale.ColumnName.SALE_START_TIME.getName(), src.mSaleStartTime.toString());
    }

    /**
     * Copies all Level columns, in alphabetical order of column name, to match the other
     * overloads. Each field is passed to put as it stands; this method converts no values and
     * checks no ranges, so whatever the row holds is what gets written.
     */
    public void writeTo(Level src, DatabaseOutputSource dst) {
        dst.put(Level.ColumnName.ATTACKER_REQUIRED_UNIT_VALUE.getName(), src.mAttackerRequiredUnitValue);
        dst.put(Level.ColumnName.AVG_FIGHT_ENERGY_COST.getName(), src.mAvgFightEnergyCost);
        dst.put(Level.ColumnName.AVG_FIGHT_STAMINA_COST.getName(), src.mAvgFightStaminaCost);
        dst.put(Level.ColumnName.AVG_JOB_ENERGY_COST.getName(), src.mAvgJobEnergyCost);
        dst.put(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.getName(), src.mAvgJobMoneyPayout);
        dst.put(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.getName(), src.mAvgPlayerMaxEnergy);
        dst.put(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.getName(), src.mAvgPlayerMaxStamina);
        dst.put(Level.ColumnName.DEFENDER_MAX_STOLEN_AMOUNT.getName(), src.mDefenderMaxStolenAmount);
        dst.put(Level.ColumnName.DEFENDER_REQUIRED_UNIT_VALUE.getName(), src.mDefenderRequiredUnitValue);
        dst.put(Level.ColumnName.DEFENDER_STARTING_STOLEN_PERCENT.getName(), src.mDefenderStartingStolenPercent);
        dst.put(Level.ColumnName.EXP_INCREMENT.getName(), src.mExpIncrement);
        dst.put(Level.ColumnName.EXP_TOTAL.getName(), src.mExpTotal);
        dst.put(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.getName(), src.mFightCapBattleList);
        dst.put(Level.ColumnName.FIGHT_CAP_DEFEND.getName(), src.mFightCapDefend);
        dst.put(Level.ColumnName.FIGHT_CAP_HOURS.getName(), src.mFightCapHours);
        dst.put(Level.ColumnName.FIGHT_XP_MAX.getName(), src.mFightXpMax);
        dst.put(Level.ColumnName.FIGHT_XP_MIN.getName(), src.mFightXpMin);
        dst.put(Level.ColumnName.ID.getName(), src.mId);
        dst.put(Level.ColumnName.IMMUNITY_HOURS.getName(), src.mImmunityHours);
        dst.put(Level.ColumnName.ITEM_REWARD_LIST.getName(), src.mItemRewardList);
        dst.put(Level.ColumnName.LEVEL.getName(), src.mLevel);
        dst.put(Level.ColumnName.MAX_ENERGY.getName(), src.mMaxEnergy);
        dst.put(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.getName(), src.mMaxMafiaBattleList);
        dst.put(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.getName(), src.mMaxMoneyDropAmount);
        dst.put(Level.ColumnName.MAX_REPAIRS_PER_FRIEND.getName(), src.mMaxRepairsPerFriend);
        dst.put(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.getName(), src.mMinMafiaBattleList);
        dst.put(Level.ColumnName.PCT_BUILDING_IMMUNE.getName(), src.mPctBuildingImmune);
        dst.put(Level.ColumnName.PCT_UNIT_IMMUNE.getName(), src.mPctUnitImmune);
        dst.put(Level.ColumnName.PHANTOM_ITEM_CAP.getName(), src.mPhantomItemCap);
        dst.put(Level.ColumnName.PHANTOM_ITEM_POWER.getName(), src.mPhantomItemPower);
        dst.put(Level.ColumnName.PHANTOM_ITEM_POWER_DECREMENT.getName(), src.mPhantomItemPowerDecrement);
        dst.put(Level.ColumnName.PHANTOM_ITEM_POWER_MIN.getName(), src.mPhantomItemPowerMin);
        dst.put(Level.ColumnName.PVP_ATTACK_SCALE.getName(), src.mPvpAttackScale);
        dst.put(Level.ColumnName.PVP_DEFENSE_SCALE.getName(), src.mPvpDefenseScale);
        dst.put(Level.ColumnName.RECOMMENDED_ENERGY.getName(), src.mRecommendedEnergy);
        dst.put(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.getName(), src.mRecommendedMafiaSize);
        dst.put(Level.ColumnName.RECOMMENDED_STAMINA.getName(), src.mRecommendedStamina);
    }

    /**
     * Writes every LockboxEvent column. The novice, expert and master kit columns follow one
     * pattern per tier, so adding a column to one tier usually means adding a put for each of the
     * three. Apart from the start date, the values are handed to put unchanged.
     */
    public void writeTo(LockboxEvent src, DatabaseOutputSource dst) {
        dst.put(LockboxEvent.ColumnName.DESCRIPTION.getName(), src.mDescription);
        dst.put(LockboxEvent.ColumnName.DURATION_HOURS.getName(), src.mDurationHours);
        dst.put(LockboxEvent.ColumnName.EXPERT_HOURS_TO_COOLDOWN.getName(), src.mExpertHoursToCooldown);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_GOLD_COST.getName(), src.mExpertLockpickKitGoldCost);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_INFO.getName(), src.mExpertLockpickKitInfo);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getName(), src.mExpertLockpickKitMoneyCostPerLevel);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_KIT_NAME.getName(), src.mExpertLockpickKitName);
        dst.put(LockboxEvent.ColumnName.EXPERT_LOCKPICK_OPEN_CHANCE.getName(), src.mExpertLockpickOpenChance);
        dst.put(LockboxEvent.ColumnName.FOREGROUND_BASE_CACHE_KEY.getName(), src.mForegroundBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.HELP_BASE_CACHE_KEY.getName(), src.mHelpBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.HELP_DESCRIPTION.getName(), src.mHelpDescription);
        dst.put(LockboxEvent.ColumnName.ID.getName(), src.mId);
        dst.put(LockboxEvent.ColumnName.IS_AVAILABLE.getName(), src.mIsAvailable);
        dst.put(LockboxEvent.ColumnName.IS_LOCKBOX_COOLDOWN_COST_PER_HOUR.getName(), src.mIsLockboxCooldownCostPerHour);
        dst.put(LockboxEvent.ColumnName.LOCKBOX_COOLDOWN_GOLD_COST.getName(), src.mLockboxCooldownGoldCost);
        dst.put(LockboxEvent.ColumnName.LOCKBOX_ID.getName(), src.mLockboxId);
        dst.put(LockboxEvent.ColumnName.LOCKPICK_BASE_CACHE_KEY.getName(), src.mLockpickBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME.getName(), src.mLockpickKitName);
        dst.put(LockboxEvent.ColumnName.LOCKPICK_KIT_NAME_PLURAL.getName(), src.mLockpickKitNamePlural);
        dst.put(LockboxEvent.ColumnName.MASTER_HOURS_TO_COOLDOWN.getName(), src.mMasterHoursToCooldown);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_GOLD_COST.getName(), src.mMasterLockpickKitGoldCost);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_INFO.getName(), src.mMasterLockpickKitInfo);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getName(), src.mMasterLockpickKitMoneyCostPerLevel);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_KIT_NAME.getName(), src.mMasterLockpickKitName);
        dst.put(LockboxEvent.ColumnName.MASTER_LOCKPICK_OPEN_CHANCE.getName(), src.mMasterLockpickOpenChance);
        dst.put(LockboxEvent.ColumnName.NAME.getName(), src.mName);
        dst.put(LockboxEvent.ColumnName.NOVICE_HOURS_TO_COOLDOWN.getName(), src.mNoviceHoursToCooldown);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_GOLD_COST.getName(), src.mNoviceLockpickKitGoldCost);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_INFO.getName(), src.mNoviceLockpickKitInfo);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_MONEY_COST_PER_LEVEL.getName(), src.mNoviceLockpickKitMoneyCostPerLevel);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_KIT_NAME.getName(), src.mNoviceLockpickKitName);
        dst.put(LockboxEvent.ColumnName.NOVICE_LOCKPICK_OPEN_CHANCE.getName(), src.mNoviceLockpickOpenChance);
        dst.put(LockboxEvent.ColumnName.PERSON_BASE_CACHE_KEY.getName(), src.mPersonBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.SPLASH_BASE_CACHE_KEY.getName(), src.mSplashBaseCacheKey);
        // As with the item sale start time, the start date is written as its toString() text, and
        // a null mStartDate throws a NullPointerException at this line. Columns put before it have
        // already reached dst by then, and the ones after it are never written.
        dst.put(LockboxEvent.ColumnName.START_DATE.getName(), src.mStartDate.toString());
        dst.put(LockboxEvent.ColumnName.TOKEN_ID.getName(), src.mTokenId);
        dst.put(LockboxEvent.ColumnName.UI_BUTTON_BASE_CACHE_KEY.getName(), src.mUiButtonBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.WELCOME_BASE_CACHE_KEY.getName(), src.mWelcomeBaseCacheKey);
        dst.put(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_1.getName(), src.mWelcomeDescription1);
        dst.put(LockboxEvent.ColumnName.WELCOME_DESCRIPTION_2.getName(), src.mWelcomeDescription2);
        dst.put(LockboxEvent.ColumnName.WELCOME_HEADER_1.getName(), src.mWelcomeHeader1);
        dst.put(LockboxEvent.ColumnName.WELCOME_HEADER_2.getName(), src.mWelcomeHeader2);
    }

    /**
     * Copies the LockboxLootTable columns. The id columns that point at other rows are written as
     * they are, and nothing here checks that the rows they refer to exist.
     */
    public void writeTo(LockboxLootTable src, DatabaseOutputSource dst) {
        dst.put(LockboxLootTable.ColumnName.ID.getName(), src.mId);
        dst.put(LockboxLootTable.ColumnName.IS_AVAILABLE.getName(), src.mIsAvailable);
        dst.put(LockboxLootTable.ColumnName.LOCKBOX_EVENT_ID.getName(), src.mLockboxEventId);
        dst.put(LockboxLootTable.ColumnName.LOCKBOX_ID.getName(), src.mLockboxId);
        dst.put(LockboxLootTable.ColumnName.LOOT_GROUP_ID.getName(), src.mLootGroupId);
        dst.put(LockboxLootTable.ColumnName.MIN_LEVEL_REQUIRED.getName(), src.mMinLevelRequired);
        dst.put(LockboxLootTable.ColumnName.MIN_TOKENS_REQUIRED.getName(), src.mMinTokensRequired);
    }

    /**
     * Writes the LoginPopupConfig columns as they stand, with no check on their values or ranges.
     */
    public void writeTo(LoginPopupConfig src, DatabaseOutputSource dst) {
        dst.put(LoginPopupConfig.ColumnName.CONTRIBUTES_TO_LIMIT.getName(), src.mContributesToLimit);
        dst.put(LoginPopupConfig.ColumnName.COOLDOWN_HOURS.getName(), src.mCooldownHours);
        dst.put(LoginPopupConfig.ColumnName.DISPLAY_ORDER.getName(), src.mDisplayOrder);
        dst.put(LoginPopupConfig.ColumnName.ID.getName(), src.mId);
        dst.put(LoginPopupConfig.ColumnName.IS_AVAILABLE.getName(), src.mIsAvailable);
        dst.put(LoginPopupConfig.ColumnName.MIN_LEVEL.getName(), src.mMinLevel);
        dst.put(LoginPopupConfig.ColumnName.PRIORITY.getName(), src.mPriority);
        dst.put(LoginPopupConfig.ColumnName.TYPE.getName(), src.mType);
    }

    /**
     * Writes the Loot columns, including the row's own ID and its separate LOOT_ID column. Both
     * are copied as they are.
     */
    public void writeTo(Loot src, DatabaseOutputSource dst) {
        dst.put(Loot.ColumnName.ID.getName(), src.mId);
        dst.put(Loot.ColumnName.IS_AVAILABLE.getName(), src.mIsAvailable);
        dst.put(Loot.ColumnName.LOOT_GROUP_ID.getName(), src.mLootGroupId);
        dst.put(Loot.ColumnName.LOOT_ID.getName(), src.mLootId);
        dst.put(Loot.ColumnName.LOOT_TYPE.getName(), src.mLootType);
        dst.put(Loot.ColumnName.LOOT_WEIGHT.getName(), src.mLootWeight);
        dst.put(Loot.ColumnName.QUANTITY.getName(), src.mQuantity);
        dst.put(Loot.ColumnName.TAG.getName(), src.mTag);
    }

    /**
     * Writes the LootGroup columns. The probability columns and the divisor are copied as stored,
     * and none of them is combined or checked here, so a zero divisor is written unchanged.
     */
    public void writeTo(LootGroup src, DatabaseOutputSource dst) {
        dst.put(LootGroup.ColumnName.ID.getName(), src.mId);
        dst.put(LootGroup.ColumnName.IS_AVAILABLE.getName(), src.mIsAvailable);
        dst.put(LootGroup.ColumnName.MAX_PROBABILITY.getName(), src.mMaxProbability);
        dst.put(LootGroup.ColumnName.MIN_PROBABILITY.getName(), src.mMinProbability);
        dst.put(LootGroup.ColumnName.MIN_RESOURCES_KILLED.getName(), src.mMinResourcesKilled);
        dst.put(LootGroup.ColumnName.NAME.getName(), src.mName);
        dst.put(LootGroup.ColumnName.PROBABILITY_DIVISOR.getName(), src.mProbabilityDivisor);
    }

    /**
     * Writes the LootTable columns. The min and max level pairs are copied without checking that
     * min is not greater than max.
     */
    public void writeTo(LootTable src, DatabaseOutputSource dst) {
        dst.put(LootTable.ColumnName.ACTION_TYPE.getName(), src.mActionType);
        dst.put(LootTable.ColumnName.ATTACKER_MAX_LEVEL.getName(), src.mAttackerMaxLevel);
        dst.put(LootTable.ColumnName.ATTACKER_MIN_LEVEL.getName(), src.mAttackerMinLevel);
        dst.put(LootTable.ColumnName.BUILDING_TYPE.getName(), src.mBuildingType);
        dst.put(LootTable.ColumnName.BUILDING_UPGRADE_LEVEL.getName(), src.mBuildingUpgradeLevel);
        dst.put(LootTable.ColumnName.DEFENDER_MAX_LEVEL.getName(), src.mDefenderMaxLevel);
        dst.put(LootTable.ColumnName.DEFENDER_MIN_LEVEL.getName(), src.mDefenderMinLevel);
        dst.put(LootTable.ColumnName.ID.getName(), src.mId);
        dst.put(LootTable.ColumnName.IS_AVAILABLE.getName(), src.mIsAvailable);
        dst.put(LootTable.ColumnName.LOOT_GROUP_ID.getName(), src.mLootGroupId);
        dst.put(LootTable.ColumnName.SOURCE_ID.getName(), src.mSourceId);
    }

}
