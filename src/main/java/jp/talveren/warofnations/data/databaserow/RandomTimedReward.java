/*
 * Holds one immutable row of the random_timed_reward table together with its content-provider MIME
 * types, table name and PROJECTION. The per-resource reward amounts, collect count, loot group and
 * player level are ints, the two collect-time bounds are floats, and availability is a boolean.
 * Fields are final and set once by either constructor.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import jp.talveren.databasesdk.DatabaseRow;

public class RandomTimedReward extends DatabaseRow {
    public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.random_timed_reward";
    public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/random_timed_reward";
    public final static String TABLE_NAME = "random_timed_reward";

    /**
     * Holds the thirteen column names in enum order; the full constructor takes its arguments in
     * this same order.
     */
    public final static String[] PROJECTION = {RandomTimedReward$ColumnName.COLLECT_COUNT.getName(), 
                                               RandomTimedReward$ColumnName.FOOD_REWARD.getName(), 
                                               RandomTimedReward$ColumnName.ID.getName(), 
                                               RandomTimedReward$ColumnName.IRON_REWARD.getName(), 
                                               RandomTimedReward$ColumnName.IS_AVAILABLE.getName(), 
                                               RandomTimedReward$ColumnName.LOOT_GROUP_ID.getName(), 
                                               RandomTimedReward$ColumnName.MAX_COLLECT_MINUTES.getName(), 
                                               RandomTimedReward$ColumnName.MIN_COLLECT_MINUTES.getName(), 
                                               RandomTimedReward$ColumnName.MONEY_REWARD.getName(), 
                                               RandomTimedReward$ColumnName.OIL_REWARD.getName(), 
                                               RandomTimedReward$ColumnName.PLAYER_LEVEL.getName(), 
                                               RandomTimedReward$ColumnName.TITANIUM_REWARD.getName(), 
                                               RandomTimedReward$ColumnName.URANIUM_REWARD.getName()};
    
    public final int mCollectCount;
    public final int mFoodReward;
    public final int mId;
    public final int mIronReward;
    public final boolean mIsAvailable;
    public final int mLootGroupId;
    /**
     * Stored as a float rather than an int, so a bound can be a fraction of a minute, such as 0.5.
     */
    public final float mMaxCollectMinutes;
    public final float mMinCollectMinutes;
    public final int mMoneyReward;
    public final int mOilReward;
    public final int mPlayerLevel;
    public final int mTitaniumReward;
    public final int mUraniumReward;
    
    /**
     * Builds a default row with every reward at zero and mIsAvailable false; both collect bounds
     * are 0f, so the min-to-max window has zero width.
     */
    public RandomTimedReward() {
        this.mCollectCount = 0;
        this.mFoodReward = 0;
        this.mId = 0;
        this.mIronReward = 0;
        this.mIsAvailable = false;
        this.mLootGroupId = 0;
        this.mMaxCollectMinutes = 0f;
        this.mMinCollectMinutes = 0f;
        this.mMoneyReward = 0;
        this.mOilReward = 0;
        this.mPlayerLevel = 0;
        this.mTitaniumReward = 0;
        this.mUraniumReward = 0;
        
    }
    
    /**
     * The max bound comes before the min bound in the argument list, following the alphabetical
     * column order. Swapping the two float arguments still compiles and inverts the window, and
     * nothing here checks that min does not exceed max.
     */
    public RandomTimedReward(int mCollectCount, int mFoodReward, int mId, int mIronReward, boolean mIsAvailable, int mLootGroupId, float mMaxCollectMinutes, float mMinCollectMinutes, int mMoneyReward, int mOilReward, int mPlayerLevel, int mTitaniumReward, int mUraniumReward) {
        this.mCollectCount = mCollectCount;
        this.mFoodReward = mFoodReward;
        this.mId = mId;
        this.mIronReward = mIronReward;
        this.mIsAvailable = mIsAvailable;
        this.mLootGroupId = mLootGroupId;
        this.mMaxCollectMinutes = mMaxCollectMinutes;
        this.mMinCollectMinutes = mMinCollectMinutes;
        this.mMoneyReward = mMoneyReward;
        this.mOilReward = mOilReward;
        this.mPlayerLevel = mPlayerLevel;
        this.mTitaniumReward = mTitaniumReward;
        this.mUraniumReward = mUraniumReward;
    }

}
