/*
 * Holds one row of the building_type table, an id, availability flag, name and max_ownable_base
 * count, with PROJECTION naming its four columns through BuildingType$ColumnName.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class BuildingType extends DatabaseRow {
    public static final String TABLE_NAME = "building_type";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/building_type";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.building_type";

    /**
     * Identifies the type of building.
     */
    public final int mId;
    public final boolean mIsAvailable;
    public final int mMaxOwnableBase;
    public final String mName;

    /**
     * Four names in the constructor's parameter order: id, is_available, max_ownable_base, name.
     */
    public static final String[] PROJECTION = { BuildingType$ColumnName.ID.getName(),
                                                BuildingType$ColumnName.IS_AVAILABLE.getName(),
                                                BuildingType$ColumnName.MAX_OWNABLE_BASE.getName(),
                                                BuildingType$ColumnName.NAME.getName() };

    /**
     * Defaults: 0 for numbers, false for the flag, and an empty name rather than null.
     */
    public BuildingType() {
        mId = 0;
        mIsAvailable = false;
        mMaxOwnableBase = 0;
        mName = "";
    }

    /**
     * No checks; a null name is stored as null.
     */
    public BuildingType(int id, boolean isAvailable, int maxOwnableBase, String name) {
        mId = id;
        mIsAvailable = isAvailable;
        mMaxOwnableBase = maxOwnableBase;
        mName = name;
    }
}
