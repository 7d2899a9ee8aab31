/*
 * Holds one row of the npc_town_level table: a level, inner and outer radii with float
 * percentages, ring and resource counts, and six per-resource maximums for fuel, iron, money, oil,
 * titanium and uranium. PROJECTION names all fourteen columns through NpcTownLevel$ColumnName in
 * the same order as the full constructor's parameters. The no-argument constructor zeroes every
 * field, and the other copies its arguments without checks.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class NpcTownLevel extends DatabaseRow {
    public static final String TABLE_NAME = "npc_town_level";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/npc_town_level";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.npc_town_level";

    /**
     * Ascending, Primary key
     */
    public final int mId;
    public final int mInnerRadius;
    public final float mInnerRadiusPercentage;
    public final int mLevel;
    /**
     * First of six int maximums read from the max_ columns; a default instance has all six at 0.
     */
    public final int mMaxFuel;
    public final int mMaxIron;
    public final int mMaxMoney;
    public final int mMaxOil;
    public final int mMaxTitanium;
    public final int mMaxUranium;
    public final int mNumResources;
    public final int mNumRings;
    public final int mOuterRadius;
    public final float mOuterRadiusPercentage;


    /**
     * Fourteen names; index 3 is "level" and indices 4 to 9 are the max_ columns, matching the
     * constructor's level followed by maxFuel through maxUranium.
     */
    public static final String[] PROJECTION = { NpcTownLevel$ColumnName.ID.getName(), NpcTownLevel$ColumnName.INNER_RADIUS.getName(),
                                                NpcTownLevel$ColumnName.INNER_RADIUS_PERCENTAGE.getName(),
                                                NpcTownLevel$ColumnName.LEVEL.getName(), NpcTownLevel$ColumnName.MAX_FUEL.getName(),
                                                NpcTownLevel$ColumnName.MAX_IRON.getName(), NpcTownLevel$ColumnName.MAX_MONEY.getName(),
                                                NpcTownLevel$ColumnName.MAX_OIL.getName(),
                                                NpcTownLevel$ColumnName.MAX_TITANIUM.getName(),
                                                NpcTownLevel$ColumnName.MAX_URANIUM.getName(),
                                                NpcTownLevel$ColumnName.NUM_RESOURCES.getName(),
                                                NpcTownLevel$ColumnName.NUM_RINGS.getName(),
                                                NpcTownLevel$ColumnName.OUTER_RADIUS.getName(),
                                                NpcTownLevel$ColumnName.OUTER_RADIUS_PERCENTAGE.getName() };

    /**
     * The two percentages get the int literal 0, widened to 0.0f.
     */
    public NpcTownLevel() {
        mId = 0;
        mInnerRadius = 0;
        mInnerRadiusPercentage = 0;
        mLevel = 0;
        mMaxFuel = 0;
        mMaxIron = 0;
        mMaxMoney = 0;
        mMaxOil = 0;
        mMaxTitanium = 0;
        mMaxUranium = 0;
        mNumResources = 0;
        mNumRings = 0;
        mOuterRadius = 0;
        mOuterRadiusPercentage = 0;
    }

    /**
     * Twelve int and two float parameters in PROJECTION order; since most are ints, swapping
     * neighbours such as numResources and numRings compiles, so match call sites to the column
     * order.
     */
    public NpcTownLevel(int id, int innerRadius, float innerRadiusPercentage, int level, int maxFuel, int maxIron, int maxMoney,
                        int maxOil, int maxTitanium, int maxUranium, int numResources, int numRings, int outerRadius,
                        float outerRadiusPercentage) {
        mId = id;
        mInnerRadius = innerRadius;
        mInnerRadiusPercentage = innerRadiusPercentage;
        mLevel = level;
        mMaxFuel = maxFuel;
        mMaxIron = maxIron;
        mMaxMoney = maxMoney;
        mMaxOil = maxOil;
        mMaxTitanium = maxTitanium;
        mMaxUranium = maxUranium;
        mNumResources = numResources;
        mNumRings = numRings;
        mOuterRadius = outerRadius;
        mOuterRadiusPercentage = outerRadiusPercentage;
    }
}
