/*
 * Holds one immutable daily reward row read from an Android Cursor, with the nested ColumnName
 * enum fixing both the column names and the index of each column. fromCursor reads each field at
 * its constant's ordinal, so the cursor must list day, id, is_available and item_reward_json in
 * that order, as columnNames does.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class DailyReward extends DatabaseRow {
    private static final long serialVersionUID = 4272284891632930976L;
    public static final String[] columnNames = {ColumnName.DAY.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.ITEM_REWARD_JSON.getColumnName()};
    public final int day;
    public final int id;
    public final boolean isAvailable;
    public final String itemRewardJson;

    public DailyReward(int day, int id, boolean isAvailable, String itemRewardJson) {
        this.day = day;
        this.id = id;
        this.isAvailable = isAvailable;
        this.itemRewardJson = itemRewardJson;
    }

    public static DailyReward fromCursor(Cursor c) {
        int day = c.getInt(ColumnName.DAY.ordinal());
        int id = c.getInt(ColumnName.ID.ordinal());
        // Stored as an integer; any nonzero value reads as true.
        boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        // Kept as raw text; no JSON parsing happens here.
        String itemRewardJson = c.getString(ColumnName.ITEM_REWARD_JSON.ordinal());
        return new DailyReward(day, id, isAvailable, itemRewardJson);
    }

    public enum ColumnName {
        DAY("day"),
        ID("id"),
        IS_AVAILABLE("is_available"),
        ITEM_REWARD_JSON("item_reward_json");
        
        public final String columnName;

        ColumnName(String columnName) {
            this.columnName = columnName;
        }

        public static ColumnName[] allColumns() {
            return values();
        }

        public String getColumnName() {
            return this.columnName;
        }
    }
}
