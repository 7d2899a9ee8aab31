/*
 * Maps one row of the commander level table to an immutable object with the experience increment
 * and total for a level, plus newExpIncrement and newExpTotal. fromCursor calls
 * fromCursorWithOffset with offset zero. The offset form adds a fixed shift to every ordinal, so
 * the seven columns can be read from a wider cursor in which they start later.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderLevel extends DatabaseRow {
    private static final long serialVersionUID = 4748128825775076742L;

    public static final String[] columnNames = new String[]{ColumnName.EXP_INCREMENT.getColumnName(), ColumnName.EXP_TOTAL.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.LEVEL.getColumnName(), ColumnName.NEW_EXP_INCREMENT.getColumnName(), ColumnName.NEW_EXP_TOTAL.getColumnName()};

    /**
     * All four experience values are read with getLong and held as long.
     */
    public final long expIncrement;

    public final long expTotal;

    public final int id;

    public final boolean isAvailable;

    public final int level;

    public final long newExpIncrement;

    public final long newExpTotal;

    /**
     * Four long and two int parameters in column order; swapping two of the longs compiles without
     * error.
     */
    public CommanderLevel(long expIncrement, long expTotal, int id, boolean isAvailable, int level, long newExpIncrement, long newExpTotal) {
        this.expIncrement = expIncrement;
        this.expTotal = expTotal;
        this.id = id;
        this.isAvailable = isAvailable;
        this.level = level;
        this.newExpIncrement = newExpIncrement;
        this.newExpTotal = newExpTotal;
    }

    public static CommanderLevel fromCursor(Cursor cursor) {
        return fromCursorWithOffset(cursor, 0);
    }


    /**
     * Reads each column at its ordinal plus offset: with offset 3, LEVEL (ordinal 4) comes from
     * column 7. The seven columns must be contiguous and in enum order, starting at offset.
     */
    public static CommanderLevel fromCursorWithOffset(Cursor cursor, int offset) {
        long expIncrement = cursor.getLong(ColumnName.EXP_INCREMENT.ordinal()+ offset);
        long expTotal = cursor.getLong(ColumnName.EXP_TOTAL.ordinal()+ offset);
        int id = cursor.getInt(ColumnName.ID.ordinal()+ offset);
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()+ offset) != 0;
        int level = cursor.getInt(ColumnName.LEVEL.ordinal()+ offset);
        long newExpIncrement = cursor.getLong(ColumnName.NEW_EXP_INCREMENT.ordinal()+ offset);
        long newExpTotal = cursor.getLong(ColumnName.NEW_EXP_TOTAL.ordinal()+ offset);
        return new CommanderLevel(expIncrement, expTotal, id, isAvailable, level, newExpIncrement, newExpTotal);
    }

    public static enum ColumnName {
        EXP_INCREMENT("exp_increment"), 
        EXP_TOTAL("exp_total"), 
        ID("id"), 
        IS_AVAILABLE("is_available"), 
        LEVEL("level"), 
        NEW_EXP_INCREMENT("new_exp_increment"), 
        NEW_EXP_TOTAL("new_exp_total");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in the same order as values().
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{EXP_INCREMENT, EXP_TOTAL, ID, IS_AVAILABLE, LEVEL, NEW_EXP_INCREMENT, NEW_EXP_TOTAL};
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
