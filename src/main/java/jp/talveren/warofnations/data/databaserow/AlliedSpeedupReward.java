/*
 * Holds one row of the allied_speedup_reward table as final fields: a help count and player level
 * alongside amounts of money, food, oil, iron, titanium and uranium and a loot group id. The
 * static constants describe the table for queries, and PROJECTION pulls its names from
 * AlliedSpeedupReward$ColumnName. Instances are built either empty through the no-argument
 * constructor or fully through the eleven-argument one, and no field changes afterwards.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class AlliedSpeedupReward extends DatabaseRow {
    public static final String TABLE_NAME = "allied_speedup_reward";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/allied_speedup_reward";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.allied_speedup_reward";

    /**
     * The food reward.
     */
    public final int mFoodReward;
    /**
     * Count read from help_count; nothing in this class ties it to the reward amounts.
     */
    public final int mHelpCount;
    /**
     * The ascending id.
     */
    public final int mId;
    /**
     * The iron reward.
     */
    public final int mIronReward;
    /**
     * Copied straight from is_available; this class does not filter on it.
     */
    public final boolean mIsAvailable;
    public final int mLootGroupId;
    /**
     * The money reward.
     */
    public final int mMoneyReward;
    /**
     * The oil reward.
     */
    public final int mOilReward;
    /**
     * The player level associated with this reward.
     */
    public final int mPlayerLevel;
    /**
     * The titanium reward.
     */
    public final int mTitaniumReward;
    /**
     * The uranium reward.
     */
    public final int mUraniumReward;


    /**
     * Eleven names in the same order as the full constructor's parameters, e.g. index 5 is
     * "loot_group_id" matching lootGroupId; keep both orders aligned.
     */
    public static final String[] PROJECTION = { AlliedSpeedupReward$ColumnName.FOOD_REWARD.getName(),
                                                AlliedSpeedupReward$ColumnName.HELP_COUNT.getName(),
                                                AlliedSpeedupReward$ColumnName.ID.getName(),
                                                AlliedSpeedupReward$ColumnName.IRON_REWARD.getName(),
                                                AlliedSpeedupReward$ColumnName.IS_AVAILABLE.getName(),
                                                AlliedSpeedupReward$ColumnName.LOOT_GROUP_ID.getName(),
                                                AlliedSpeedupReward$ColumnName.MONEY_REWARD.getName(),
                                                AlliedSpeedupReward$ColumnName.OIL_REWARD.getName(),
                                                AlliedSpeedupReward$ColumnName.PLAYER_LEVEL.getName(),
                                                AlliedSpeedupReward$ColumnName.TITANIUM_REWARD.getName(),
                                                AlliedSpeedupReward$ColumnName.URANIUM_REWARD.getName() };

    /**
     * Every int field is 0 and the flag false, so a default instance reads as zero for each reward
     * amount.
     */
    public AlliedSpeedupReward() {
        mFoodReward = 0;
        mHelpCount = 0;
        mId = 0;
        mIronReward = 0;
        mIsAvailable = false;
        mLootGroupId = 0;
        mMoneyReward = 0;
        mOilReward = 0;
        mPlayerLevel = 0;
        mTitaniumReward = 0;
        mUraniumReward = 0;
    }

    /**
     * Assigns each argument unchanged, so negative or zero amounts pass through without a check;
     * ten of the eleven parameters are ints, so a swapped pair still compiles and only matching
     * PROJECTION order keeps them right.
     */
    public AlliedSpeedupReward(int foodReward, int helpCount, int id, int ironReward, boolean isAvailable, int lootGroupId,
                               int moneyReward, int oilReward, int playerLevel, int titaniumReward, int uraniumReward) {
        mFoodReward = foodReward;
        mHelpCount = helpCount;
        mId = id;
        mIronReward = ironReward;
        mIsAvailable = isAvailable;
        mLootGroupId = lootGroupId;
        mMoneyReward = moneyReward;
        mOilReward = oilReward;
        mPlayerLevel = playerLevel;
        mTitaniumReward = titaniumReward;
        mUraniumReward = uraniumReward;
    }
}
