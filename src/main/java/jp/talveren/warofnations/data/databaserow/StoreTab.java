package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Row of store tab data read from a database cursor. Every field is final and is set once in the
 * constructor.
 */
public class StoreTab extends DatabaseRow {
    private static final long serialVersionUID = 7075957062403699592L;

    /*
     * Start database columns
     */
    public final String displayName;
    
    public final int displayOrder;
    
    public final int id;
    
    public final boolean isAvailable;
    
    public final Date lastUpdated;
    
    public final String minClientVersion;
    
    public final String name;
    
    public final int recurrenceId;
    
    public final String store;
    
    public final String primaryCostType;
    
    public final int primaryCostId;
    /*
     * End database columns
     */

    public StoreTab(String displayName, int displayOrder, int id, boolean isAvailable, Date lastUpdated, String minClientVersion, String name, int recurrenceId, String store, String primaryCostType, int primaryCostId) {
        super();
        this.displayName = displayName;
        this.displayOrder = displayOrder;
        this.id = id;
        this.isAvailable = isAvailable;
        this.lastUpdated = lastUpdated;
        this.minClientVersion = minClientVersion;
        this.name = name;
        this.recurrenceId = recurrenceId;
        this.store = store;
        this.primaryCostType = primaryCostType;
        this.primaryCostId = primaryCostId;
    }

    /**
     * Create a StoreTab from the current cursor row
     */
    public static StoreTab fromCursor(Cursor cursor) {
        // Same as fromCursorAt(cursor, 0), so display_name must be column 0. A cursor queried with
        // columnNames as its projection meets this.
        return fromCursorAt(cursor, 0);
    }

    /**
     * Create a StoreTab from the current cursor row, reading columns starting at offset
     */
    public static StoreTab fromCursorAt(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so the eleven columns must sit one after another
        // in ColumnName order from offset. With offset 0, primaryCostId comes from column 10. The
        // last_updated value is multiplied by 1000L in long arithmetic. 3,000,000 seconds becomes
        // 3,000,000,000 ms, which is past the int limit of 2,147,483,647 and still does not
        // overflow.
        String displayName = cursor.getString(offset + ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = cursor.getInt(offset + ColumnName.DISPLAY_ORDER.ordinal());
        int id = cursor.getInt(offset + ColumnName.ID.ordinal());
        // Any nonzero stored integer counts as available. Only 0 gives false.
        boolean isAvailable = (cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0);
        // stored in seconds
        Date lastUpdated = new Date(1000L* cursor.getLong(offset + ColumnName.LAST_UPDATED.ordinal()));
        String minClientVersion = cursor.getString(offset + ColumnName.MIN_CLIENT_VERSION.ordinal());
        String name = cursor.getString(offset + ColumnName.NAME.ordinal());
        int recurrenceId = cursor.getInt(offset + ColumnName.RECURRENCE_ID.ordinal());
        String store = cursor.getString(offset + ColumnName.STORE.ordinal());
        String primaryCostType = cursor.getString(offset + ColumnName.PRIMARY_COST_TYPE.ordinal());
        int primaryCostId = cursor.getInt(offset + ColumnName.PRIMARY_COST_ID.ordinal());
        return new StoreTab(displayName, displayOrder, id, isAvailable, lastUpdated, minClientVersion, name, recurrenceId, store, primaryCostType, primaryCostId);
    }

    /**
     * Enumeration of db columns. The order here is the order used by fromCursor() and fromCursorAt().
     */
    public enum ColumnName {
        /**
         * Declaration order matters because ordinal() is each column's read offset. Reordering a
         * constant without changing the projection makes later reads land on the wrong columns.
         */
        DISPLAY_NAME("display_name"),
        
        DISPLAY_ORDER("display_order"),
        
        ID("id"),
        
        IS_AVAILABLE("is_available"),
        
        LAST_UPDATED("last_updated"),
        
        MIN_CLIENT_VERSION("min_client_version"),
        
        NAME("name"),
        
        RECURRENCE_ID("recurrence_id"),
        
        STORE("store"),
        
        PRIMARY_COST_TYPE("primary_cost_type"),

        PRIMARY_COST_ID("primary_cost_id");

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
            return new ColumnName[] { DISPLAY_NAME,
					 DISPLAY_ORDER,
					 ID,
					 IS_AVAILABLE,
					 LAST_UPDATED,
					 MIN_CLIENT_VERSION,
					 NAME,
					 RECURRENCE_ID,
					 STORE,
					 PRIMARY_COST_TYPE,
                         PRIMARY_COST_ID };
        }
    }

    /**
     * String array of all column names, in column order.
     */
    public static final String[] columnNames = { ColumnName.DISPLAY_NAME.getColumnName(),
						 ColumnName.DISPLAY_ORDER.getColumnName(),
						 ColumnName.ID.getColumnName(),
						 ColumnName.IS_AVAILABLE.getColumnName(),
						 ColumnName.LAST_UPDATED.getColumnName(),
						 ColumnName.MIN_CLIENT_VERSION.getColumnName(),
						 ColumnName.NAME.getColumnName(),
						 ColumnName.RECURRENCE_ID.getColumnName(),
						 ColumnName.STORE.getColumnName(),
                         ColumnName.PRIMARY_COST_TYPE.getColumnName(),
                         ColumnName.PRIMARY_COST_ID.getColumnName() };
}
