/*
 * Maps one sale row onto an immutable object, reading each column by position. The nested enum
 * gives the nine column keys, and their declaration order is the index each value is read from.
 * columnNames and allColumns repeat that order. fromCursor expects the columns from index 0, and
 * fromCursorAt adds an offset for joined results. The override, recurrence and store sku columns
 * are copied as plain values; nothing here resolves the rows they refer to.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class SkuSale extends DatabaseRow {

    private static final long serialVersionUID = 3393416012399592552L;

    public static enum ColumnName {
        BASE_CACHE_KEY_OVERRIDE("base_cache_key_override"),
        DESCRIPTION_OVERRIDE("description_override"),
        ID("id"),
        IS_AVAILABLE("is_available"),
        NAME("name"),
        QUANTITY_OVERRIDE("quantity_override"),
        RECURRENCE_ID("recurrence_id"),
        SALE_TYPE("sale_type"),
        STORE_SKU_ID("store_sku_id");

        /**
         * A new array on every call, in declaration order, matching the read positions.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { BASE_CACHE_KEY_OVERRIDE,
                                      DESCRIPTION_OVERRIDE,
                                      ID,
                                      IS_AVAILABLE,
                                      NAME,
                                      QUANTITY_OVERRIDE,
                                      RECURRENCE_ID,
                                      SALE_TYPE,
                                      STORE_SKU_ID };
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
     * Ordered by ordinal, so entry i names the column read at offset + i; a query projecting these
     * names in order fits fromCursorAt.
     */
    public static final String[] columnNames = { ColumnName.BASE_CACHE_KEY_OVERRIDE.getColumnKey(),
                                                 ColumnName.DESCRIPTION_OVERRIDE.getColumnKey(),
                                                 ColumnName.ID.getColumnKey(),
                                                 ColumnName.IS_AVAILABLE.getColumnKey(),
                                                 ColumnName.NAME.getColumnKey(),
                                                 ColumnName.QUANTITY_OVERRIDE.getColumnKey(),
                                                 ColumnName.RECURRENCE_ID.getColumnKey(),
                                                 ColumnName.SALE_TYPE.getColumnKey(),
                                                 ColumnName.STORE_SKU_ID.getColumnKey() };

    /**
     * Assumes BASE_CACHE_KEY_OVERRIDE sits at column 0; the work is delegated with offset 0.
     */
    public static SkuSale fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * Each index is ordinal plus offset. With offset 6, ID (ordinal 2) is read from column 8 and
     * STORE_SKU_ID (ordinal 8) from column 14.
     */
    public static SkuSale fromCursorAt(Cursor cursor, int columnOffset) {
        String baseCacheKeyOverride = cursor.getString(ColumnName.BASE_CACHE_KEY_OVERRIDE.ordinal() + columnOffset);
        String descriptionOverride = cursor.getString(ColumnName.DESCRIPTION_OVERRIDE.ordinal() + columnOffset);
        int id = cursor.getInt(ColumnName.ID.ordinal() + columnOffset);
        // Nonzero means available, so only 0 gives false.
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal() + columnOffset) != 0;
        String name = cursor.getString(ColumnName.NAME.ordinal() + columnOffset);
        int quantityOverride = cursor.getInt(ColumnName.QUANTITY_OVERRIDE.ordinal() + columnOffset);
        // Kept as a bare integer. Nothing here looks up the matching Recurrence row; a caller
        // holding both objects can match it against Recurrence.id.
        int recurrenceId = cursor.getInt(ColumnName.RECURRENCE_ID.ordinal() + columnOffset);
        String saleType = cursor.getString(ColumnName.SALE_TYPE.ordinal() + columnOffset);
        int storeSkuId = cursor.getInt(ColumnName.STORE_SKU_ID.ordinal() + columnOffset);

        return new SkuSale(baseCacheKeyOverride,
                           descriptionOverride,
                           id,
                           isAvailable,
                           name,
                           quantityOverride,
                           recurrenceId,
                           saleType,
                           storeSkuId);
    }

    public final String baseCacheKeyOverride;
    public final String descriptionOverride;
    public final int id;
    public final boolean isAvailable;
    public final String name;
    public final int quantityOverride;
    public final int recurrenceId;
    public final String saleType;
    public final int storeSkuId;

    public SkuSale(String baseCacheKeyOverride, String descriptionOverride, int id,
                          boolean isAvailable, String name, int quantityOverride, int recurrenceId,
                          String saleType, int storeSkuId) {
        this.baseCacheKeyOverride = baseCacheKeyOverride;
        this.descriptionOverride = descriptionOverride;
        this.id = id;
        this.isAvailable = isAvailable;
        this.name = name;
        this.quantityOverride = quantityOverride;
        this.recurrenceId = recurrenceId;
        this.saleType = saleType;
        this.storeSkuId = storeSkuId;
    }
}
