/*
 * Represents one war room slot row as an immutable object of three strings, an id, a flag and a
 * slot order. fromCursor reads six columns by position in columnNames order, so the projection
 * must list base_cache_key, description, id, is_available, slot_order and name in that sequence.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class WarRoomSlot extends DatabaseRow {
    public static enum ColumnName {
        /**
         * ORDER maps to the column slot_order, whose value fills the slotOrder field.
         */
        BASE_CACHE_KEY("base_cache_key"), DESCRIPTION("description"), ID("id"), IS_AVAILABLE("is_available"), ORDER("slot_order"), NAME("name");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {BASE_CACHE_KEY, DESCRIPTION, ID, IS_AVAILABLE, ORDER, NAME};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 1667233553014299074L;
    public static final String[] columnNames = {ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.DESCRIPTION.getColumnName(),
      ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.ORDER.getColumnName(),
      ColumnName.NAME.getColumnName()};

    public final String baseCacheKey;
    public final String description;
    public final int id;
    public final boolean isAvailable;
    public final int slotOrder;
    public final String name;


    public WarRoomSlot(String baseCacheKey, String description, int id, boolean isAvailable, int slotOrder, String name) {
        super();
        this.baseCacheKey = baseCacheKey;
        this.description = description;
        this.id = id;
        this.isAvailable = isAvailable;
        this.slotOrder = slotOrder;
        this.name = name;
    }

    /**
     * Starts at column 0 and has no offset variant, so the slot columns must lead the cursor row.
     */
    public static WarRoomSlot fromCursor(Cursor c) {
        int idx = 0;
        String baseCacheKey = c.getString(idx);idx++;
        String description = c.getString(idx);idx++;
        int id = c.getInt(idx);idx++;
        // Stored as an integer; any nonzero value reads as true and 0 as false.
        boolean isAvailable = 0 != c.getInt(idx);idx++;
        int slotOrder = c.getInt(idx);idx++;
        String name = c.getString(idx);
        return new WarRoomSlot(baseCacheKey, description, id, isAvailable, slotOrder, name);
    }
}
