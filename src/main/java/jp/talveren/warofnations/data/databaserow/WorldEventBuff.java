/*
 * Stores one world event buff row as an immutable object of a buff id, a duration in hours, a row
 * id and a float value. fromCursor reads from column 0 through fromCursorWithOffset, which takes
 * four columns by position in columnNames order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class WorldEventBuff extends DatabaseRow {
    public static enum ColumnName {
        BUFF_ID("buff_id"), DURATION_HOURS("duration_hours"), ID("id"), VALUE("value");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {BUFF_ID, DURATION_HOURS, ID, VALUE};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 3042132920126165979L;
    public static final String[] columnNames = {ColumnName.BUFF_ID.getColumnName(), ColumnName.DURATION_HOURS.getColumnName(),
      ColumnName.ID.getColumnName(), ColumnName.VALUE.getColumnName()};

    public final int buffId;
    public final int durationHours;
    public final int id;
    public final float value;


    public WorldEventBuff(int buffId, int durationHours, int id, float value) {
        super();
        this.buffId = buffId;
        this.durationHours = durationHours;
        this.id = id;
        this.value = value;
    }

    public static WorldEventBuff fromCursor(Cursor c) {
        return fromCursorWithOffset(c, 0);
    }

    /**
     * The cursor must hold four columns from the offset onward; with offset 2, buff_id comes from
     * column 2, duration_hours from 3, id from 4 and value from 5.
     */
    public static WorldEventBuff fromCursorWithOffset(Cursor c, int offset) {
        int idx = offset + 0;
        int buffId = c.getInt(idx);idx++;
        int durationHours = c.getInt(idx);idx++;
        int id = c.getInt(idx);idx++;
        // The last column is read with getFloat, the others with getInt.
        float value = c.getFloat(idx);
        return new WorldEventBuff(buffId, durationHours, id, value);
    }
}
