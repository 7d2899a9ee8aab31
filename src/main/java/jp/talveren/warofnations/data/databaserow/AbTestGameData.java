/*
 * Holds one row of the ab_test_game_data table as final public fields: the test and its group, an
 * id and availability flag, and a target table, id, property, property type and updated value. The
 * static TABLE_NAME, MIME type strings and PROJECTION describe the table, while the two
 * constructors fill every field either with neutral defaults or from given values. PROJECTION
 * takes its names from AbTestGameData$ColumnName, so renaming a column there changes the query
 * columns here too.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class AbTestGameData extends DatabaseRow {
    public static final String TABLE_NAME = "ab_test_game_data";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/ab_test_game_data";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.ab_test_game_data";

    /**
     * The ab test name
     */
    public final String mAbTest;
    /**
     * The group of this ab test
     */
    public final int mAbTestGroup;
    /**
     * GameData ID
     */
    public final int mId;
    /**
     * Whether this data is enabled or not
     */
    public final boolean mIsAvailable;
    public final int mTargetId;
    /**
     * Data field property
     */
    public final String mTargetProperty;
    /**
     * The field type
     */
    public final String mTargetPropertyType;
    /**
     * The game data table
     */
    public final String mTargetTable;
    /**
     * The new value of target property
     */
    public final String mUpdatedValue;

    /**
     * Nine names in the same order as the full constructor's parameters, e.g. index 2 is "id"
     * matching the third parameter; keep both orders aligned when adding a column.
     */
    public static final String[] PROJECTION = { AbTestGameData$ColumnName.AB_TEST.getName(),
                                                AbTestGameData$ColumnName.AB_TEST_GROUP.getName(),
                                                AbTestGameData$ColumnName.ID.getName(),
                                                AbTestGameData$ColumnName.IS_AVAILABLE.getName(),
                                                AbTestGameData$ColumnName.TARGET_ID.getName(),
                                                AbTestGameData$ColumnName.TARGET_PROPERTY.getName(),
                                                AbTestGameData$ColumnName.TARGET_PROPERTY_TYPE.getName(),
                                                AbTestGameData$ColumnName.TARGET_TABLE.getName(),
                                                AbTestGameData$ColumnName.UPDATED_VALUE.getName() };

    /**
     * Neutral row: numbers 0, flag false, and empty strings rather than null, so text fields of a
     * default instance can be read without a null check.
     */
    public AbTestGameData() {
        mAbTest = "";
        mAbTestGroup = 0;
        mId = 0;
        mIsAvailable = false;
        mTargetId = 0;
        mTargetProperty = "";
        mTargetPropertyType = "";
        mTargetTable = "";
        mUpdatedValue = "";
    }

    /**
     * Stores each argument as given, with no validation; a null string stays null.
     */
    public AbTestGameData(String abTest, int abTestGroup, int id, boolean isAvailable, int targetId,
                          String targetProperty, String targetPropertyType, String targetTable, String updatedValue) {
        mAbTest = abTest;
        mAbTestGroup = abTestGroup;
        mId = id;
        mIsAvailable = isAvailable;
        mTargetId = targetId;
        mTargetProperty = targetProperty;
        mTargetPropertyType = targetPropertyType;
        mTargetTable = targetTable;
        mUpdatedValue = updatedValue;
    }
}
