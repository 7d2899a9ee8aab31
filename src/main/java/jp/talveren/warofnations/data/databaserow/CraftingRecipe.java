/*
 * Maps one crafting recipe row onto an object with final public fields: what the recipe produces
 * and how many, how long it takes, the source it belongs to, and the minimum building level.
 * PROJECTION, the ColumnName constants and getAll list the thirteen columns in a single order.
 * fromCursor reads each value at its constant's ordinal, starting from column 0, and turns the two
 * flag columns into booleans.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CraftingRecipe extends DatabaseRow {

    private static final long serialVersionUID = 1177924945993554737L;

    public final boolean alwaysVisible;
    public final String baseCacheKey;
    public final int craftTime;
    public final int craftingSourceId;
    public final String displayName;
    public final int displayOrder;
    public final int id;
    public final boolean isAvailable;
    public final int minBuildingLevel;
    public final String name;
    public final int resultId;
    public final int resultQuantity;
    public final String resultType;
    
    /**
     * Arguments are positional and several adjacent ones are int, so a swap still compiles;
     * fromCursor passes them in column order.
     */
    public CraftingRecipe(boolean alwaysVisible, String baseCacheKey,
            int craftTime, int craftingSourceId, String displayName,
            int displayOrder, int id, boolean isAvailable,
            int minBuildingLevel, String name, int resultId,
            int resultQuantity, String resultType) {
        super();
        this.alwaysVisible = alwaysVisible;
        this.baseCacheKey = baseCacheKey;
        this.craftTime = craftTime;
        this.craftingSourceId = craftingSourceId;
        this.displayName = displayName;
        this.displayOrder = displayOrder;
        this.id = id;
        this.isAvailable = isAvailable;
        this.minBuildingLevel = minBuildingLevel;
        this.name = name;
        this.resultId = resultId;
        this.resultQuantity = resultQuantity;
        this.resultType = resultType;
    }

    
    /**
     * A cursor queried with this array returns always_visible at column 0 and result_type at
     * column 12, the positions fromCursor reads.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnName.ALWAYS_VISIBLE.getColumnName(),
            ColumnName.BASE_CACHE_KEY.getColumnName(),
            ColumnName.CRAFT_TIME.getColumnName(),
            ColumnName.CRAFTING_SOURCE_ID.getColumnName(),
            ColumnName.DISPLAY_NAME.getColumnName(),
            ColumnName.DISPLAY_ORDER.getColumnName(),
            ColumnName.ID.getColumnName(),
            ColumnName.IS_AVAILABLE.getColumnName(),
            ColumnName.MIN_BUILDING_LEVEL.getColumnName(),
            ColumnName.NAME.getColumnName(),
            ColumnName.RESULT_ID.getColumnName(),
            ColumnName.RESULT_QUANTITY.getColumnName(),
            ColumnName.RESULT_TYPE.getColumnName()
    };

    /**
     * Declaration order sets each ordinal, which fromCursor uses as the column index, so
     * PROJECTION and getAll must change with any reordering.
     */
    public enum ColumnName {
        ALWAYS_VISIBLE("always_visible"),
        BASE_CACHE_KEY("base_cache_key"),
        CRAFT_TIME("craft_time"),
        CRAFTING_SOURCE_ID("crafting_source_id"),
        DISPLAY_NAME("display_name"),
        DISPLAY_ORDER("display_order"),
        ID("id"),
        IS_AVAILABLE("is_available"),
        MIN_BUILDING_LEVEL("min_building_level"),
        NAME("name"),
        RESULT_ID("result_id"),
        RESULT_QUANTITY("result_quantity"),
        RESULT_TYPE("result_type");
        
        public final String columnName;
        
        private ColumnName(String columnName) {
            this.columnName = columnName;
        }
        
        /**
         * Builds a new array on each call, in declaration order.
         */
        public static ColumnName[] getAll() {
            return new ColumnName[] {
                    ALWAYS_VISIBLE,
                    BASE_CACHE_KEY,
                    CRAFT_TIME,
                    CRAFTING_SOURCE_ID,
                    DISPLAY_NAME,
                    DISPLAY_ORDER,
                    ID,
                    IS_AVAILABLE,
                    MIN_BUILDING_LEVEL,
                    NAME,
                    RESULT_ID,
                    RESULT_QUANTITY,
                    RESULT_TYPE
            };
        }
        
        public String getColumnName() {
            return columnName;
        }
        
    }
    
    /**
     * Reads only the row the cursor currently points at, and takes no offset, so the recipe
     * columns must start at position 0. For example, RESULT_QUANTITY (ordinal 11) is read from
     * column 11.
     */
    public static CraftingRecipe fromCursor(Cursor c) {
        // True for any nonzero stored value; isAvailable below is read the same way.
        final boolean alwaysVisible = c.getInt(ColumnName.ALWAYS_VISIBLE.ordinal()) != 0;
        final String baseCacheKey = c.getString(ColumnName.BASE_CACHE_KEY.ordinal());
        final int craftTime = c.getInt(ColumnName.CRAFT_TIME.ordinal());
        final int craftingSourceId = c.getInt(ColumnName.CRAFTING_SOURCE_ID.ordinal());
        final String displayName = c.getString(ColumnName.DISPLAY_NAME.ordinal());
        final int displayOrder = c.getInt(ColumnName.DISPLAY_ORDER.ordinal());
        final int id = c.getInt(ColumnName.ID.ordinal());
        final boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        final int minBuildingLevel = c.getInt(ColumnName.MIN_BUILDING_LEVEL.ordinal());
        final String name = c.getString(ColumnName.NAME.ordinal());
        final int resultId = c.getInt(ColumnName.RESULT_ID.ordinal());
        final int resultQuantity = c.getInt(ColumnName.RESULT_QUANTITY.ordinal());
        final String resultType = c.getString(ColumnName.RESULT_TYPE.ordinal());
        
        return new CraftingRecipe(alwaysVisible, baseCacheKey, craftTime,
                craftingSourceId, displayName, displayOrder, id, isAvailable,
                minBuildingLevel, name, resultId, resultQuantity, resultType);
    }
    
}
