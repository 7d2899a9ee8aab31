/*
 * Holds one row of a unit type table as an immutable object of three strings, an int id and an
 * availability flag. fromCursor reads from column 0 through fromCursorWithOffset, which walks five
 * columns by position in columnNames order, so a projection built from columnNames lines up with
 * the reader.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class UnitType extends DatabaseRow {
    public static enum ColumnName {
        BASE_CACHE_KEY("base_cache_key"), ID("id"), IS_AVAILABLE("is_available"), NAME("name"), PLURAL("plural");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {BASE_CACHE_KEY, ID, IS_AVAILABLE, NAME, PLURAL};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 2838169806013857105L;
    public static final String[] columnNames = {ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.ID.getColumnName(),
      ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.NAME.getColumnName(), ColumnName.PLURAL.getColumnName()};

    public final String baseCacheKey;
    public final int id;
    public final boolean isAvailable;
    public final String name;
    public final String plural;


    public UnitType(String baseCacheKey, int id, boolean isAvailable, String name, String plural) {
        super();
        this.baseCacheKey = baseCacheKey;
        this.id = id;
        this.isAvailable = isAvailable;
        this.name = name;
        this.plural = plural;
    }

    public static UnitType fromCursor(Cursor c) {
        return fromCursorWithOffset(c, 0);
    }

    /**
     * A nonzero offset supports cursors where these five columns follow others; with offset 2,
     * base_cache_key is read from column 2 and plural from column 6.
     */
    public static UnitType fromCursorWithOffset(Cursor c, int offset) {
        int idx = offset + 0;
        String baseCacheKey = c.getString(idx);idx++;
        int id = c.getInt(idx);idx++;
        // Any nonzero integer reads as true, and 0 reads as false.
        boolean isAvailable = 0 != c.getInt(idx);idx++;
        String name = c.getString(idx);idx++;
        String plural = c.getString(idx);
        return new UnitType(baseCacheKey, id, isAvailable, name, plural);
    }
}
