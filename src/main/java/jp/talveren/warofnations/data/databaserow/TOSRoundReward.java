package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * TOSRoundReward row read from a cursor. Every field is final and is set once in the constructor.
 */
public class TOSRoundReward extends DatabaseRow {
    private static final long serialVersionUID = 2838169806013857105L;

    /*
     * Start database columns
     */
    public final int id;
    
    public final int level;
    
    public final String itemRewardJson;
    
    public final boolean isAvailable;
    /*
     * End database columns
     */

    public TOSRoundReward(int id, int level, String itemRewardJson, boolean isAvailable) {
        super();
        this.id = id;
        this.level = level;
        this.itemRewardJson = itemRewardJson;
        this.isAvailable = isAvailable;
    }

    /**
     * Create a TOSRoundReward from the current cursor row
     */
    public static TOSRoundReward fromCursor(Cursor cursor) {
        // Same as fromCursorAt(cursor, 0). The four columns must be at positions 0 to 3 in
        // ColumnName order.
        return fromCursorAt(cursor, 0);
    }

    /**
     * Create a TOSRoundReward from the current cursor row, reading columns starting at offset
     */
    public static TOSRoundReward fromCursorAt(Cursor cursor, int offset) {
        int id = cursor.getInt(offset + ColumnName.ID.ordinal());
        int level = cursor.getInt(offset + ColumnName.LEVEL.ordinal());
        // The reward JSON is kept as the raw column string. Nothing here parses it, so malformed
        // JSON goes unnoticed at this point.
        String itemRewardJson = cursor.getString(offset + ColumnName.ITEM_REWARD_JSON.ordinal());
        // Any nonzero stored integer counts as available. Only 0 gives false.
        boolean isAvailable = (cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0);
        return new TOSRoundReward(id, level, itemRewardJson, isAvailable);
    }

    /**
     * Enumeration of db columns. The order here is the order used by fromCursor() and fromCursorAt().
     */
    public enum ColumnName {
        /**
         * Declaration order matters because ordinal() is each column's position after offset.
         * Reordering a constant shifts every later read.
         */
        ID("id"),
        
        LEVEL("level"),
        
        ITEM_REWARD_JSON("item_reward_json"),
        
        IS_AVAILABLE("is_available") ;

        public final String columnName;

        ColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return this.columnName;
        }

        /** @return an array of all db columns, in the same order as fromCursorAt() */
        public static ColumnName[] allColumns() {
            // Returns a new array on each call. It must list the constants in declaration order.
            return new ColumnName[] { ID,
					 LEVEL,
					 ITEM_REWARD_JSON,
					 IS_AVAILABLE };
        }
    }

    /**
     * String array of all column names, in column order.
     */
    public static final String[] columnNames = { ColumnName.ID.getColumnName(),
						 ColumnName.LEVEL.getColumnName(),
						 ColumnName.ITEM_REWARD_JSON.getColumnName(),
						 ColumnName.IS_AVAILABLE.getColumnName() };
}
