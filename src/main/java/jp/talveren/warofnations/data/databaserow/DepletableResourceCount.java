/*
 * Holds one row of the depletable_resource_count table: a named ring given by inner and outer
 * radius with a resource count. PROJECTION lists the six columns via
 * DepletableResourceCount$ColumnName, and the constructors either set neutral defaults or copy
 * values in.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class DepletableResourceCount extends DatabaseRow {
    public static final String TABLE_NAME = "depletable_resource_count";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/depletable_resource_count";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.depletable_resource_count";

    /**
     * The amount of resources in a ring.
     */
    public final int mCount;
    /**
     * The ascending id.
     */
    public final int mId;
    /**
     * The distance at which the ring starts.
     */
    public final int mInnerRadius;
    public final boolean mIsAvailable;
    /**
     * The name of a ring.
     */
    public final String mName;
    /**
     * The distance at which the ring stops.
     */
    public final int mOuterRadius;


    /**
     * Six names in the full constructor's order; name sits between is_available and outer_radius,
     * so the String argument is fifth.
     */
    public static final String[] PROJECTION = { DepletableResourceCount$ColumnName.COUNT.getName(),
                                                DepletableResourceCount$ColumnName.ID.getName(),
                                                DepletableResourceCount$ColumnName.INNER_RADIUS.getName(),
                                                DepletableResourceCount$ColumnName.IS_AVAILABLE.getName(),
                                                DepletableResourceCount$ColumnName.NAME.getName(),
                                                DepletableResourceCount$ColumnName.OUTER_RADIUS.getName() };

    /**
     * A default instance has inner and outer radius both 0 and an empty name rather than null.
     */
    public DepletableResourceCount() {
        mCount = 0;
        mId = 0;
        mInnerRadius = 0;
        mIsAvailable = false;
        mName = "";
        mOuterRadius = 0;
    }

    /**
     * Stores values as given; nothing checks that innerRadius is below outerRadius or that count
     * is positive.
     */
    public DepletableResourceCount(int count, int id, int innerRadius, boolean isAvailable, String name, int outerRadius) {
        mCount = count;
        mId = id;
        mInnerRadius = innerRadius;
        mIsAvailable = isAvailable;
        mName = name;
        mOuterRadius = outerRadius;
    }
}
