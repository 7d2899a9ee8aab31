/*
 * Holds one row of the commander_tier_trait table, linking a commander id and a trait id at a
 * given tier with a min and max bonus. PROJECTION lists the seven columns via
 * CommanderTierTrait$ColumnName, and the two constructors either zero every field or copy given
 * values.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderTierTrait extends DatabaseRow {
    public static final String TABLE_NAME = "commander_tier_trait";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/commander_tier_trait";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.commander_tier_trait";

    /**
     * FK into commander table.
     */
    public final int mCommanderId;
    /**
     * unique identifier
     */
    public final int mId;
    public final boolean mIsAvailable;
    /**
     * Read from max_bonus; the constructor does not compare it with mMinBonus, so a row with min
     * 10 and max 5 is kept as is.
     */
    public final int mMaxBonus;
    public final int mMinBonus;
    /**
     * The tier of this trait.
     */
    public final int mTier;
    /**
     * FK into trait table.
     */
    public final int mTraitId;


    /**
     * Order matches the full constructor: maxBonus comes before minBonus, both ints, so swapping
     * them at a call site compiles silently.
     */
    public static final String[] PROJECTION = { CommanderTierTrait$ColumnName.COMMANDER_ID.getName(),
                                                CommanderTierTrait$ColumnName.ID.getName(),
                                                CommanderTierTrait$ColumnName.IS_AVAILABLE.getName(),
                                                CommanderTierTrait$ColumnName.MAX_BONUS.getName(),
                                                CommanderTierTrait$ColumnName.MIN_BONUS.getName(),
                                                CommanderTierTrait$ColumnName.TIER.getName(),
                                                CommanderTierTrait$ColumnName.TRAIT_ID.getName() };

    public CommanderTierTrait() {
        mCommanderId = 0;
        mId = 0;
        mIsAvailable = false;
        mMaxBonus = 0;
        mMinBonus = 0;
        mTier = 0;
        mTraitId = 0;
    }

    public CommanderTierTrait(int commanderId, int id, boolean isAvailable, int maxBonus, int minBonus, int tier, int traitId) {
        mCommanderId = commanderId;
        mId = id;
        mIsAvailable = isAvailable;
        mMaxBonus = maxBonus;
        mMinBonus = minBonus;
        mTier = tier;
        mTraitId = traitId;
    }
}
