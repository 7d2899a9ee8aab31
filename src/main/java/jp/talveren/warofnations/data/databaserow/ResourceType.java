/*
 * Reads one resource type row from a cursor into an immutable object, or supplies a blank instance
 * when no row exists. The nested enum maps each column to its key, and its declaration order is
 * the position read from the cursor. columnNames and allColumns keep that same order. fromCursor
 * reads from column 0, and fromCursorAt adds an offset so that these seven columns can follow
 * other columns in a joined result.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class ResourceType extends DatabaseRow {

    private static final long serialVersionUID = 3912755071040784465L;

    public static enum ColumnName {
        BASE_CACHE_KEY("base_cache_key"),
        DISPLAY_NAME("display_name"),
        DISPLAY_ORDER("display_order"),
        ID("id"),
        IS_AVAILABLE("is_available"),
        NAME("name"),
        SCOPE("scope");

        /**
         * Returns a new array each time, ordered like the declarations, so element i has ordinal
         * i.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { BASE_CACHE_KEY,
                                      DISPLAY_NAME,
                                      DISPLAY_ORDER,
                                      ID,
                                      IS_AVAILABLE,
                                      NAME,
                                      SCOPE };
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
     * Same order as the ordinals, so entry i is the column fromCursorAt reads at offset + i.
     */
    public static final String[] columnNames = { ColumnName.BASE_CACHE_KEY.getColumnKey(),
                                                 ColumnName.DISPLAY_NAME.getColumnKey(),
                                                 ColumnName.DISPLAY_ORDER.getColumnKey(),
                                                 ColumnName.ID.getColumnKey(),
                                                 ColumnName.IS_AVAILABLE.getColumnKey(),
                                                 ColumnName.NAME.getColumnKey(),
                                                 ColumnName.SCOPE.getColumnKey() };

    /**
     * For a cursor whose first column is BASE_CACHE_KEY; the work is delegated with offset 0.
     */
    public static ResourceType fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * Each index is ordinal plus offset. With offset 5, ID (ordinal 3) is read from column 8 and
     * SCOPE (ordinal 6) from column 11.
     */
    public static ResourceType fromCursorAt(Cursor cursor, int columnOffset) {
        String baseCacheKey = cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal() + columnOffset);
        String displayName = cursor.getString(ColumnName.DISPLAY_NAME.ordinal() + columnOffset);
        int displayOrder = cursor.getInt(ColumnName.DISPLAY_ORDER.ordinal() + columnOffset);
        int id = cursor.getInt(ColumnName.ID.ordinal() + columnOffset);
        // Any nonzero integer counts as available. Only 0 yields false.
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal() + columnOffset) != 0;
        String name = cursor.getString(ColumnName.NAME.ordinal() + columnOffset);
        String scope = cursor.getString(ColumnName.SCOPE.ordinal() + columnOffset);

        return new ResourceType(baseCacheKey,
                                displayName,
                                displayOrder,
                                id,
                                isAvailable,
                                name,
                                scope);
    }

    public final String baseCacheKey;
    public final String displayName;
    public final int displayOrder;
    public final int id;
    public final boolean isAvailable;
    public final String name;
    public final String scope;

    /**
     * Blank instance with empty strings, zeros and false, for a caller that needs a value without
     * a row. Its id of 0 looks the same as a real row whose id is 0.
     */
    public ResourceType() {
        this.baseCacheKey = "";
        this.displayName = "";
        this.displayOrder = 0;
        this.id = 0;
        this.isAvailable = false;
        this.name = "";
        this.scope = "";
    }

    public ResourceType(String baseCacheKey, String displayName, int displayOrder, int id, boolean isAvailable, String name, String scope) {
        this.baseCacheKey = baseCacheKey;
        this.displayName = displayName;
        this.displayOrder = displayOrder;
        this.id = id;
        this.isAvailable = isAvailable;
        this.name = name;
        this.scope = scope;
    }
}
