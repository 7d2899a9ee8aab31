/*
 * Holds one row of the npc_hex_tech table: a tech id with inner and outer radii, each paired with
 * a float percentage. PROJECTION names the six columns through NpcHexTech$ColumnName.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class NpcHexTech extends DatabaseRow {
    public static final String TABLE_NAME = "npc_hex_tech";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/npc_hex_tech";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.npc_hex_tech";

    /**
     * Ascending, Primary key
     */
    public final int mId;
    public final int mInnerRadius;
    /**
     * Float, unlike the int radius beside it; the default constructor assigns 0, widened to 0.0f.
     */
    public final float mInnerRadiusPercentage;
    public final int mOuterRadius;
    public final float mOuterRadiusPercentage;
    public final int mTechId;

    /**
     * Order matches the constructor: int and float pairs between id and techId, so types catch a
     * radius swapped with a percentage but not innerRadius swapped with outerRadius.
     */
    public static final String[] PROJECTION = { NpcHexTech$ColumnName.ID.getName(),
                                                NpcHexTech$ColumnName.INNER_RADIUS.getName(),
                                                NpcHexTech$ColumnName.INNER_RADIUS_PERCENTAGE.getName(),
                                                NpcHexTech$ColumnName.OUTER_RADIUS.getName(),
                                                NpcHexTech$ColumnName.OUTER_RADIUS_PERCENTAGE.getName(),
                                                NpcHexTech$ColumnName.TECH_ID.getName() };

    public NpcHexTech() {
        mId = 0;
        mInnerRadius = 0;
        mInnerRadiusPercentage = 0;
        mOuterRadius = 0;
        mOuterRadiusPercentage = 0;
        mTechId = 0;
    }

    public NpcHexTech(int id, int innerRadius, float innerRadiusPercentage, int outerRadius, float outerRadiusPercentage, int techId) {
        mId = id;
        mInnerRadius = innerRadius;
        mInnerRadiusPercentage = innerRadiusPercentage;
        mOuterRadius = outerRadius;
        mOuterRadiusPercentage = outerRadiusPercentage;
        mTechId = techId;
    }
}
