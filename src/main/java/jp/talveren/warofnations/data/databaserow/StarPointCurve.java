/*
 * Reads one star point curve row into an immutable object holding four integer columns. The nested
 * enum gives each column its key, and its declaration order is the position read from the cursor.
 * columnNames and allColumns repeat that order. fromCursor expects GROUP_ID at index 0, and
 * fromCursorAt shifts every read by an offset, so a curve row can be read after other columns in a
 * joined result.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class StarPointCurve extends DatabaseRow {

    private static final long serialVersionUID = 5933305800619659026L;

    public static enum ColumnName {
        GROUP_ID("group_id"),
        ID("id"),
        MIN_POINTS("min_points"),
        STAR_TOTAL("star_total");

        public static ColumnName[] allColumns() {
            return new ColumnName[] { GROUP_ID,
                                      ID,
                                      MIN_POINTS,
                                      STAR_TOTAL };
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
     * Entry i names the column read at offset + i.
     */
    public static final String[] columnNames = { ColumnName.GROUP_ID.getColumnKey(),
                                                 ColumnName.ID.getColumnKey(),
                                                 ColumnName.MIN_POINTS.getColumnKey(),
                                                 ColumnName.STAR_TOTAL.getColumnKey() };

    /**
     * Assumes GROUP_ID at column 0; the work is delegated with offset 0.
     */
    public static StarPointCurve fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * With offset 3, MIN_POINTS (ordinal 2) is read from column 5 and STAR_TOTAL (ordinal 3) from
     * column 6.
     */
    public static StarPointCurve fromCursorAt(Cursor cursor, int columnOffset) {
        int groupId = cursor.getInt(ColumnName.GROUP_ID.ordinal() + columnOffset);
        int id = cursor.getInt(ColumnName.ID.ordinal() + columnOffset);
        int minPoints = cursor.getInt(ColumnName.MIN_POINTS.ordinal() + columnOffset);
        int starTotal = cursor.getInt(ColumnName.STAR_TOTAL.ordinal() + columnOffset);

        return new StarPointCurve(groupId,
                                  id,
                                  minPoints,
                                  starTotal);
    }

    public final int groupId;
    public final int id;
    public final int minPoints;
    public final int starTotal;

    public StarPointCurve(int groupId, int id, int minPoints, int starTotal) {
        this.groupId = groupId;
        this.id = id;
        this.minPoints = minPoints;
        this.starTotal = starTotal;
    }
}
