package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Sub-league allocation row read from a cursor. Every field is final and is set once in the
 * constructor.
 */
public class SubLeagueAllocation extends DatabaseRow {

    /*
     * Start database columns
     */
    public final int id;
    
    public final int minSubleague;
    
    public final boolean isAvailable;
    /*
     * End database columns
     */

    public SubLeagueAllocation(int id, int minSubleague, boolean isAvailable) {
        super();
        this.id = id;
        this.minSubleague = minSubleague;
        this.isAvailable = isAvailable;
    }

    /**
     * Create a SubLeagueAllocation from the current cursor row
     */
    public static SubLeagueAllocation fromCursor(Cursor cursor) {
        // Same as fromCursorAt(cursor, 0): id must be column 0, min_subleague column 1 and
        // is_available column 2.
        return fromCursorAt(cursor, 0);
    }

    /**
     * Create a SubLeagueAllocation from the current cursor row, reading columns starting at offset
     */
    public static SubLeagueAllocation fromCursorAt(Cursor cursor, int offset) {
        int id = cursor.getInt(offset + ColumnName.ID.ordinal());
        int minSubleague = cursor.getInt(offset + ColumnName.MIN_SUBLEAGUE.ordinal());
        // Any nonzero stored integer counts as available. Only 0 gives false.
        boolean isAvailable = (cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0);
        return new SubLeagueAllocation(id, minSubleague, isAvailable);
    }

    /**
     * Enumeration of db columns. The order here is the order used by fromCursor() and fromCursorAt().
     */
    public enum ColumnName {
        /**
         * Declaration order matters because ordinal() is each column's position after offset.
         */
        ID("id"),
        
        MIN_SUBLEAGUE("min_subleague"),
        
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
            return new ColumnName[] { ID,
					 MIN_SUBLEAGUE,
					 IS_AVAILABLE };
        }
    }

    /**
     * String array of all column names, in column order.
     */
    public static final String[] columnNames = { ColumnName.ID.getColumnName(),
						 ColumnName.MIN_SUBLEAGUE.getColumnName(),
						 ColumnName.IS_AVAILABLE.getColumnName() };
}
