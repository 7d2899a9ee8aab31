/*
 * Holds one immutable row of the npc_town_unit table. The MIME types and table name identify it to
 * a content provider, PROJECTION lists the column names to query, and the final fields carry the
 * values. Both constructors set every field exactly once, so an instance cannot change after
 * creation.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import jp.talveren.databasesdk.DatabaseRow;

public class NpcTownUnit extends DatabaseRow {
    public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.npc_town_unit";
    public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/npc_town_unit";
    public final static String TABLE_NAME = "npc_town_unit";

    /**
     * The names follow the enum's alphabetical order. Code that reads cursor columns by index
     * against this projection depends on that order, so adding a column means adding both an enum
     * constant and an entry here.
     */
    public final static String[] PROJECTION = {NpcTownUnit$ColumnName.AMOUNT.getName(),
                                               NpcTownUnit$ColumnName.ID.getName(), 
                                               NpcTownUnit$ColumnName.INNER_RADIUS.getName(), 
                                               NpcTownUnit$ColumnName.INNER_RADIUS_PERCENTAGE.getName(), 
                                               NpcTownUnit$ColumnName.NUM_RESOURCES.getName(), 
                                               NpcTownUnit$ColumnName.NUM_RINGS.getName(), 
                                               NpcTownUnit$ColumnName.OUTER_RADIUS.getName(), 
                                               NpcTownUnit$ColumnName.OUTER_RADIUS_PERCENTAGE.getName(), 
                                               NpcTownUnit$ColumnName.UNIT_ID.getName()};
    
    public final int mAmount;
    public final int mId;
    public final int mInnerRadius;
    public final float mInnerRadiusPercentage;
    public final int mNumResources;
    public final int mNumRings;
    public final int mOuterRadius;
    public final float mOuterRadiusPercentage;
    public final int mUnitId;
    
    /**
     * Builds a zero-filled placeholder row; callers cannot tell it apart from a real row whose
     * stored values are all zero.
     */
    public NpcTownUnit() {
        this.mAmount = 0;
        this.mId = 0;
        this.mInnerRadius = 0;
        this.mInnerRadiusPercentage = 0f;
        this.mNumResources = 0;
        this.mNumRings = 0;
        this.mOuterRadius = 0;
        this.mOuterRadiusPercentage = 0f;
        this.mUnitId = 0;
        
    }
    
    /**
     * Parameters come in the same order as PROJECTION, so a cursor row read column by column maps
     * onto the argument list in sequence.
     */
    public NpcTownUnit(int mAmount, int mId, int mInnerRadius, float mInnerRadiusPercentage, int mNumResources, int mNumRings, int mOuterRadius, float mOuterRadiusPercentage, int mUnitId) {
        this.mAmount = mAmount;
        this.mId = mId;
        this.mInnerRadius = mInnerRadius;
        this.mInnerRadiusPercentage = mInnerRadiusPercentage;
        this.mNumResources = mNumResources;
        this.mNumRings = mNumRings;
        this.mOuterRadius = mOuterRadius;
        this.mOuterRadiusPercentage = mOuterRadiusPercentage;
        this.mUnitId = mUnitId;
    }

}
