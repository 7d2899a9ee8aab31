/*
 * Holds one store SKU row as public final fields and builds it from an Android Cursor.
 * fromCursorAt reads each of the fourteen columns at the caller's offset plus that column's
 * ColumnName ordinal, and converts the is_available integer into a boolean. Nothing here looks a
 * column up by name, so the query that fills the cursor must list its columns in the same order as
 * ColumnName, allColumns and columnNames.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Every column field is final and is assigned once in the constructor, so a row cannot change
 * after it is built; a different value needs a new StoreSku.
 */
public class StoreSku extends DatabaseRow {
    private static final long serialVersionUID = 3742230160588946381L;

    /*
     * Start database columns
     */
    public final String baseCacheKeyOverride;
    
    public final String description;
    
    public final String displayName;
    
    public final int displayOrder;
    
    public final int id;
    
    /**
     * The database holds this as an integer, and fromCursorAt maps 0 to false and any other value,
     * such as 1 or 2, to true.
     */
    public final boolean isAvailable;
    
    public final int maxPerPurchase;
    
    public final int maxNumPurchase;
    
    public final int value;
    
    public final String name;
    
    public final int quantity;
    
    public final int recurrenceId;
    
    public final int targetId;
    
    public final String targetType;
    /*
     * End database columns
     */

    public StoreSku(String baseCacheKeyOverride, String description, String displayName, int displayOrder, int id, boolean isAvailable, int maxPerPurchase, int maxNumPurchase, int value, String name, int quantity, int recurrenceId, int targetId, String targetType) {
        // The constructor's parameter order must match the argument order in fromCursorAt. Several
        // neighbours share a type, such as maxPerPurchase and maxNumPurchase, so swapping them
        // would compile and store each value in the wrong field.
        super();
        this.baseCacheKeyOverride = baseCacheKeyOverride;
        this.description = description;
        this.displayName = displayName;
        this.displayOrder = displayOrder;
        this.id = id;
        this.isAvailable = isAvailable;
        this.maxPerPurchase = maxPerPurchase;
        this.maxNumPurchase = maxNumPurchase;
        this.value = value;
        this.name = name;
        this.quantity = quantity;
        this.recurrenceId = recurrenceId;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    /**
     * Create a StoreSku from the current cursor row, reading columns starting at offset i
     */
    public static StoreSku fromCursorAt(Cursor cursor, int i) {
        // Only an offset form exists, so a query whose columns start at 0 passes i = 0. With i =
        // 3, baseCacheKeyOverride is read from column 3 and targetType (ordinal 13) from column
        // 16, so fourteen consecutive columns are needed from i.
        String baseCacheKeyOverride = cursor.getString(i + ColumnName.BASE_CACHE_KEY_OVERRIDE.ordinal());
        String description = cursor.getString(i + ColumnName.DESCRIPTION.ordinal());
        String displayName = cursor.getString(i + ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = cursor.getInt(i + ColumnName.DISPLAY_ORDER.ordinal());
        int id = cursor.getInt(i + ColumnName.ID.ordinal());
        boolean isAvailable = (cursor.getInt(i + ColumnName.IS_AVAILABLE.ordinal()) != 0);
        int maxPerPurchase = cursor.getInt(i + ColumnName.MAX_PER_PURCHASE.ordinal());
        int maxNumPurchase = cursor.getInt(i + ColumnName.MAX_NUM_PURCHASE.ordinal());
        int value = cursor.getInt(i + ColumnName.VALUE.ordinal());
        String name = cursor.getString(i + ColumnName.NAME.ordinal());
        int quantity = cursor.getInt(i + ColumnName.QUANTITY.ordinal());
        int recurrenceId = cursor.getInt(i + ColumnName.RECURRENCE_ID.ordinal());
        int targetId = cursor.getInt(i + ColumnName.TARGET_ID.ordinal());
        String targetType = cursor.getString(i + ColumnName.TARGET_TYPE.ordinal());
        return new StoreSku(baseCacheKeyOverride, description, displayName, displayOrder, id, isAvailable, maxPerPurchase, maxNumPurchase, value, name, quantity, recurrenceId, targetId, targetType);
    }

    /**
     * Enumeration of db columns. The order here is the order used by fromCursorAt().
     */
    public enum ColumnName {
        /**
         * Each constant's ordinal is its column position after the offset, from BASE_CACHE_KEY at
         * 0 to TARGET_TYPE at 13. Inserting or moving a constant shifts every later read in
         * fromCursorAt.
         */
        BASE_CACHE_KEY_OVERRIDE("base_cache_key_override"),
        
        DESCRIPTION("description"),
        
        DISPLAY_NAME("display_name"),
        
        DISPLAY_ORDER("display_order"),
        
        ID("id"),
        
        IS_AVAILABLE("is_available"),
        
        MAX_PER_PURCHASE("max_per_purchase"),
        
        MAX_NUM_PURCHASE("max_num_purchase"),
        
        VALUE("value"),
        
        NAME("name"),
        
        QUANTITY("quantity"),
        
        RECURRENCE_ID("recurrence_id"),
        
        TARGET_ID("target_id"),
        
        TARGET_TYPE("target_type") ;

        /**
         * This is the SQL name passed to the constructor, for example "target_type" for
         * TARGET_TYPE; columnNames is built from these strings in the same order.
         */
        public final String columnName;

        ColumnName(String str) {
            this.columnName = str;
        }

        public String getColumnName() {
            return this.columnName;
        }

        /** @return an array of all db columns, in the same order as fromCursorAt() */
        public static ColumnName[] allColumns() {
            // A new array is built on each call, so a caller can change it without affecting other
            // callers. Its order is the declaration order, which is also the order fromCursorAt
            // reads.
            return new ColumnName[] { BASE_CACHE_KEY_OVERRIDE,
					 DESCRIPTION,
					 DISPLAY_NAME,
					 DISPLAY_ORDER,
					 ID,
					 IS_AVAILABLE,
					 MAX_PER_PURCHASE,
					 MAX_NUM_PURCHASE,
					 VALUE,
					 NAME,
					 QUANTITY,
					 RECURRENCE_ID,
					 TARGET_ID,
					 TARGET_TYPE };
        }
    }

    /**
     * String array of all column names, in column order.
     */
    public static final String[] columnNames = { ColumnName.BASE_CACHE_KEY_OVERRIDE.getColumnName(),
						 ColumnName.DESCRIPTION.getColumnName(),
						 ColumnName.DISPLAY_NAME.getColumnName(),
						 ColumnName.DISPLAY_ORDER.getColumnName(),
						 ColumnName.ID.getColumnName(),
						 ColumnName.IS_AVAILABLE.getColumnName(),
						 ColumnName.MAX_PER_PURCHASE.getColumnName(),
						 ColumnName.MAX_NUM_PURCHASE.getColumnName(),
						 ColumnName.VALUE.getColumnName(),
						 ColumnName.NAME.getColumnName(),
						 ColumnName.QUANTITY.getColumnName(),
						 ColumnName.RECURRENCE_ID.getColumnName(),
						 ColumnName.TARGET_ID.getColumnName(),
						 ColumnName.TARGET_TYPE.getColumnName() };
}
