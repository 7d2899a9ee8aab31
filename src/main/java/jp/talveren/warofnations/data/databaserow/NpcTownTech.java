/*
 * Holds one row of the npc_town_tech table: a tech id with inner and outer radii, a float
 * percentage for each, and resource and ring counts. PROJECTION names the eight columns via
 * NpcTownTech$ColumnName, in the order the full constructor takes them.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class NpcTownTech extends DatabaseRow {
    public static final String TABLE_NAME = "npc_town_tech";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/npc_town_tech";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.npc_town_tech";

    /**
     * Ascending, Primary key
     */
    public final int mId;
    public final int mInnerRadius;
    public final float mInnerRadiusPercentage;
    public final int mNumResources;
    public final int mNumRings;
    public final int mOuterRadius;
    public final float mOuterRadiusPercentage;
    public final int mTechId;

    /**
     * Eight names; index 7 is "tech_id", matching techId as the constructor's last parameter.
     */
    public static final String[] PROJECTION = { NpcTownTech$ColumnName.ID.getName(),
                                                NpcTownTech$ColumnName.INNER_RADIUS.getName(),
                                                NpcTownTech$ColumnName.INNER_RADIUS_PERCENTAGE.getName(),
                                                NpcTownTech$ColumnName.NUM_RESOURCES.getName(),
                                                NpcTownTech$ColumnName.NUM_RINGS.getName(),
                                                NpcTownTech$ColumnName.OUTER_RADIUS.getName(),
                                                NpcTownTech$ColumnName.OUTER_RADIUS_PERCENTAGE.getName(),
                                                NpcTownTech$ColumnName.TECH_ID.getName() };

    /**
     * Zeroes every field; the two float percentages receive 0 as 0.0f.
     */
    public NpcTownTech() {
        mId = 0;
        mInnerRadius = 0;
        mInnerRadiusPercentage = 0;
        mNumResources = 0;
        mNumRings = 0;
        mOuterRadius = 0;
        mOuterRadiusPercentage = 0;
        mTechId = 0;
    }

    /**
     * Stores each argument as given; numResources, numRings and outerRadius are adjacent ints, so
     * a swap among them compiles silently and only PROJECTION order keeps them right.
     */
    public NpcTownTech(int id, int innerRadius, float innerRadiusPercentage, int numResources, int numRings, int outerRadius,
                       float outerRadiusPercentage, int techId) {
        mId = id;
        mInnerRadius = innerRadius;
        mInnerRadiusPercentage = innerRadiusPercentage;
        mNumResources = numResources;
        mNumRings = numRings;
        mOuterRadius = outerRadius;
        mOuterRadiusPercentage = outerRadiusPercentage;
        mTechId = techId;
    }
}
