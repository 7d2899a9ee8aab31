/*
 * Maps one row of the recurrence table onto an immutable object. The nested enum gives each column
 * its key and, through its declaration order, its position. columnNames and allColumns repeat that
 * order, and fromCursor reads each value at the enum ordinal plus a caller-supplied offset. Start
 * and end are stored in the row as whole seconds and become Date values in milliseconds. A query
 * must therefore return these six columns in exactly this order, beginning at the offset, or every
 * field is read from the wrong column.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class Recurrence extends DatabaseRow {

    private static final long serialVersionUID = 4434328125077573038L;

    public static enum ColumnName {
        END_DATE("end_date"),
        ID("id"),
        INTERVAL("interval"),
        START_DATE("start_date"),
        UNIT("unit"),
        VALUE("value");

        /**
         * Builds a new array on each call, so a caller that changes it cannot affect later calls.
         * Its order equals the declaration order, and so the ordinals.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { END_DATE,
                                      ID,
                                      INTERVAL,
                                      START_DATE,
                                      UNIT,
                                      VALUE };
        }

        public String getColumnKey() {
            return columnKey;
        }

        private ColumnName(String columnKey) {
            this.columnKey = columnKey;
        }

        public final String columnKey;
    }

    /**
     * Keys in ordinal order, so entry i names the column that fromCursor reads at offset + i.
     */
    public static final String[] columnNames = { ColumnName.END_DATE.getColumnKey(),
                                                 ColumnName.ID.getColumnKey(),
                                                 ColumnName.INTERVAL.getColumnKey(),
                                                 ColumnName.START_DATE.getColumnKey(),
                                                 ColumnName.UNIT.getColumnKey(),
                                                 ColumnName.VALUE.getColumnKey() };

    /**
     * The offset lets these columns follow other columns in a joined result. With offset 3, UNIT
     * (ordinal 4) is read from column 7.
     */
    public static Recurrence fromCursor(Cursor cursor, int columnOffset) {
        // The stored value is in seconds, and Date wants milliseconds, so 90 becomes 90000.
        // getLong returns a long, so the product is computed in long arithmetic.
        Date endDate = new Date(cursor.getLong(ColumnName.END_DATE.ordinal() + columnOffset) * 1000);
        int id = cursor.getInt(ColumnName.ID.ordinal() + columnOffset);
        float interval = cursor.getFloat(ColumnName.INTERVAL.ordinal() + columnOffset);
        Date startDate = new Date(cursor.getLong(ColumnName.START_DATE.ordinal() + columnOffset) * 1000);
        String unit = cursor.getString(ColumnName.UNIT.ordinal() + columnOffset);
        float value = cursor.getFloat(ColumnName.VALUE.ordinal() + columnOffset);

        return new Recurrence(endDate,
                              id,
                              interval,
                              startDate,
                              unit,
                              value);
    }

    public final Date endDate;
    public final int id;
    public final float interval;
    public final Date startDate;
    public final String unit;
    public final float value;

    public Recurrence(Date endDate, int id, float interval, Date startDate, String unit, float value) {
        this.endDate = endDate;
        this.id = id;
        this.interval = interval;
        this.startDate = startDate;
        this.unit = unit;
        this.value = value;
    }
}
