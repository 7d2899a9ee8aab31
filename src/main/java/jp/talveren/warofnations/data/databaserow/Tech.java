/*
 * Holds one tech row as public final fields and builds it from an Android Cursor. fromCursor calls
 * fromCursorAt with offset 0, and fromCursorAt reads each of the twenty-eight columns at offset
 * plus its ColumnName ordinal. Along the way it keeps two float columns, one long column, one
 * integer column turned into a boolean, and plain ints and strings for the rest. Columns are never
 * looked up by name, so the order of ColumnName, allColumns, columnNames and the producing query
 * must all agree.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Tech extends DatabaseRow {
    private static final long serialVersionUID = 8807344891048553211L;

    /*
     * Start database columns
     */
    public final String baseCacheKey;
    
    public final int buffId;
    
    /**
     * This is read with getFloat and kept as a float, so a fractional percentage such as 2.5 can
     * be represented.
     */
    public final float buffPercent;
    
    public final String completionText;
    
    public final String descriptionText;
    
    public final String displayName;
    
    public final int displayOrder;
    
    public final int foodCost;
    
    public final int gloryPointsAwarded;
    
    public final int goldCost;
    
    /**
     * This is also a float, so a research time such as 0.5 hours can be held without being rounded
     * to a whole number.
     */
    public final float hoursToResearch;
    
    public final int id;
    
    /**
     * There is no boolean column type here; fromCursorAt maps a stored 0 to false and any other
     * integer to true.
     */
    public final boolean isAvailable;
    
    public final int minBuildingLevel;
    
    public final int minLevel;
    
    /**
     * This is the only long column and is read with getLong, so a cost such as 3,000,000,000 fits
     * even though it is above the int maximum of 2,147,483,647.
     */
    public final long moneyCost;
    
    public final String name;
    
    public final int nodeId;
    
    public final int requiredBuildingId;
    
    /**
     * This keeps the column's raw string; nothing in this class parses it, so a caller that needs
     * the costs must decode the JSON itself.
     */
    public final String resourceCostJson;
    
    public final int techCategory;
    
    public final int techCategoryLevel;
    
    public final int techLevel;
    
    public final int techVersion;
    
    public final String type;
    
    public final int typeId;
    
    public final int unlockQuantity;
    
    public final String unlockText;
    /*
     * End database columns
     */

    public Tech(String baseCacheKey, int buffId, float buffPercent, String completionText, String descriptionText, String displayName, int displayOrder, int foodCost, int gloryPointsAwarded, int goldCost, float hoursToResearch, int id, boolean isAvailable, int minBuildingLevel, int minLevel, long moneyCost, String name, int nodeId, int requiredBuildingId, String resourceCostJson, int techCategory, int techCategoryLevel, int techLevel, int techVersion, String type, int typeId, int unlockQuantity, String unlockText) {
        // The parameter order must match the argument order in fromCursorAt. Many neighbouring
        // parameters share a type, such as the int values foodCost, gloryPointsAwarded and
        // goldCost, so a swap would compile and go unnoticed.
        super();
        this.baseCacheKey = baseCacheKey;
        this.buffId = buffId;
        this.buffPercent = buffPercent;
        this.completionText = completionText;
        this.descriptionText = descriptionText;
        this.displayName = displayName;
        this.displayOrder = displayOrder;
        this.foodCost = foodCost;
        this.gloryPointsAwarded = gloryPointsAwarded;
        this.goldCost = goldCost;
        this.hoursToResearch = hoursToResearch;
        this.id = id;
        this.isAvailable = isAvailable;
        this.minBuildingLevel = minBuildingLevel;
        this.minLevel = minLevel;
        this.moneyCost = moneyCost;
        this.name = name;
        this.nodeId = nodeId;
        this.requiredBuildingId = requiredBuildingId;
        this.resourceCostJson = resourceCostJson;
        this.techCategory = techCategory;
        this.techCategoryLevel = techCategoryLevel;
        this.techLevel = techLevel;
        this.techVersion = techVersion;
        this.type = type;
        this.typeId = typeId;
        this.unlockQuantity = unlockQuantity;
        this.unlockText = unlockText;
    }

    /**
     * Create a Tech from the current cursor row
     */
    public static Tech fromCursor(Cursor cursor) {
        // Offset 0 means the query's first column must be base_cache_key; id is then read from
        // column 11 and unlockText from column 27.
        return fromCursorAt(cursor, 0);
    }

    /**
     * Create a Tech from the current cursor row, reading columns starting at offset
     */
    public static Tech fromCursorAt(Cursor cursor, int offset) {
        // Column index is offset plus the ordinal, so a row spans columns offset through offset + 27.
        // With offset = 4, id (ordinal 11) is read from column 15 and unlockText from column 31.
        String baseCacheKey = cursor.getString(offset + ColumnName.BASE_CACHE_KEY.ordinal());
        int buffId = cursor.getInt(offset + ColumnName.BUFF_ID.ordinal());
        float buffPercent = cursor.getFloat(offset + ColumnName.BUFF_PERCENT.ordinal());
        String completionText = cursor.getString(offset + ColumnName.COMPLETION_TEXT.ordinal());
        String descriptionText = cursor.getString(offset + ColumnName.DESCRIPTION_TEXT.ordinal());
        String displayName = cursor.getString(offset + ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = cursor.getInt(offset + ColumnName.DISPLAY_ORDER.ordinal());
        int foodCost = cursor.getInt(offset + ColumnName.FOOD_COST.ordinal());
        int gloryPointsAwarded = cursor.getInt(offset + ColumnName.GLORY_POINTS_AWARDED.ordinal());
        int goldCost = cursor.getInt(offset + ColumnName.GOLD_COST.ordinal());
        float hoursToResearch = cursor.getFloat(offset + ColumnName.HOURS_TO_RESEARCH.ordinal());
        int id = cursor.getInt(offset + ColumnName.ID.ordinal());
        // Comparing with 0 turns the stored integer into the boolean field, so 1 gives true and 0
        // gives false.
        boolean isAvailable = (cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0);
        int minBuildingLevel = cursor.getInt(offset + ColumnName.MIN_BUILDING_LEVEL.ordinal());
        int minLevel = cursor.getInt(offset + ColumnName.MIN_LEVEL.ordinal());
        // getLong keeps the full 64-bit range that the long field can hold.
        long moneyCost = cursor.getLong(offset + ColumnName.MONEY_COST.ordinal());
        String name = cursor.getString(offset + ColumnName.NAME.ordinal());
        int nodeId = cursor.getInt(offset + ColumnName.NODE_ID.ordinal());
        int requiredBuildingId = cursor.getInt(offset + ColumnName.REQUIRED_BUILDING_ID.ordinal());
        String resourceCostJson = cursor.getString(offset + ColumnName.RESOURCE_COST_JSON.ordinal());
        int techCategory = cursor.getInt(offset + ColumnName.TECH_CATEGORY.ordinal());
        int techCategoryLevel = cursor.getInt(offset + ColumnName.TECH_CATEGORY_LEVEL.ordinal());
        int techLevel = cursor.getInt(offset + ColumnName.TECH_LEVEL.ordinal());
        int techVersion = cursor.getInt(offset + ColumnName.TECH_VERSION.ordinal());
        String type = cursor.getString(offset + ColumnName.TYPE.ordinal());
        int typeId = cursor.getInt(offset + ColumnName.TYPE_ID.ordinal());
        int unlockQuantity = cursor.getInt(offset + ColumnName.UNLOCK_QUANTITY.ordinal());
        String unlockText = cursor.getString(offset + ColumnName.UNLOCK_TEXT.ordinal());
        return new Tech(baseCacheKey, buffId, buffPercent, completionText, descriptionText, displayName, displayOrder, foodCost, gloryPointsAwarded, goldCost, hoursToResearch, id, isAvailable, minBuildingLevel, minLevel, moneyCost, name, nodeId, requiredBuildingId, resourceCostJson, techCategory, techCategoryLevel, techLevel, techVersion, type, typeId, unlockQuantity, unlockText);
    }

    /**
     * Enumeration of db columns. The order here is the order used by fromCursor() and fromCursorAt().
     */
    public enum ColumnName {
        /**
         * Each constant's ordinal is its column position after the offset, from BASE_CACHE_KEY at
         * 0 to UNLOCK_TEXT at 27. Inserting, removing or reordering a constant shifts every later
         * read in fromCursorAt, and the query, allColumns and columnNames must change to match.
         */
        BASE_CACHE_KEY("base_cache_key"),
        
        BUFF_ID("buff_id"),
        
        BUFF_PERCENT("buff_percent"),
        
        COMPLETION_TEXT("completion_text"),
        
        DESCRIPTION_TEXT("description_text"),
        
        DISPLAY_NAME("display_name"),
        
        DISPLAY_ORDER("display_order"),
        
        FOOD_COST("food_cost"),
        
        GLORY_POINTS_AWARDED("glory_points_awarded"),
        
        GOLD_COST("gold_cost"),
        
        HOURS_TO_RESEARCH("hours_to_research"),
        
        /**
         * ID has ordinal 11, so it is the twelfth column of the row. The eleven columns before it
         * must be present even when a caller needs only the id.
         */
        ID("id"),
        
        IS_AVAILABLE("is_available"),
        
        MIN_BUILDING_LEVEL("min_building_level"),
        
        MIN_LEVEL("min_level"),
        
        MONEY_COST("money_cost"),
        
        NAME("name"),
        
        NODE_ID("node_id"),
        
        REQUIRED_BUILDING_ID("required_building_id"),
        
        RESOURCE_COST_JSON("resource_cost_json"),
        
        TECH_CATEGORY("tech_category"),
        
        TECH_CATEGORY_LEVEL("tech_category_level"),
        
        TECH_LEVEL("tech_level"),
        
        TECH_VERSION("tech_version"),
        
        TYPE("type"),
        
        TYPE_ID("type_id"),
        
        UNLOCK_QUANTITY("unlock_quantity"),
        
        /**
         * This is the last constant, at ordinal 27, so a row needs twenty-eight consecutive
         * columns starting at the offset.
         */
        UNLOCK_TEXT("unlock_text") ;

        /**
         * This holds the SQL name passed to the constructor, for example "unlock_text" for
         * UNLOCK_TEXT; columnNames is built from these values.
         */
        public final String columnName;

        ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * This returns the same string as the public columnName field.
         */
        public String getColumnName() {
            return this.columnName;
        }

        /** @return an array of all db columns, in the same order as fromCursorAt() */
        public static ColumnName[] allColumns() {
            // The constants are listed in declaration order, which is the order fromCursorAt
            // reads. A new array is returned on each call, so a caller can modify it without
            // affecting later calls.
            return new ColumnName[] { BASE_CACHE_KEY,
					 BUFF_ID,
					 BUFF_PERCENT,
					 COMPLETION_TEXT,
					 DESCRIPTION_TEXT,
					 DISPLAY_NAME,
					 DISPLAY_ORDER,
					 FOOD_COST,
					 GLORY_POINTS_AWARDED,
					 GOLD_COST,
					 HOURS_TO_RESEARCH,
					 ID,
					 IS_AVAILABLE,
					 MIN_BUILDING_LEVEL,
					 MIN_LEVEL,
					 MONEY_COST,
					 NAME,
					 NODE_ID,
					 REQUIRED_BUILDING_ID,
					 RESOURCE_COST_JSON,
					 TECH_CATEGORY,
					 TECH_CATEGORY_LEVEL,
					 TECH_LEVEL,
					 TECH_VERSION,
					 TYPE,
					 TYPE_ID,
					 UNLOCK_QUANTITY,
					 UNLOCK_TEXT };
        }
    }

    /**
     * String array of all column names, in column order.
     */
    public static final String[] columnNames = { ColumnName.BASE_CACHE_KEY.getColumnName(),
						 ColumnName.BUFF_ID.getColumnName(),
						 ColumnName.BUFF_PERCENT.getColumnName(),
						 ColumnName.COMPLETION_TEXT.getColumnName(),
						 ColumnName.DESCRIPTION_TEXT.getColumnName(),
						 ColumnName.DISPLAY_NAME.getColumnName(),
						 ColumnName.DISPLAY_ORDER.getColumnName(),
						 ColumnName.FOOD_COST.getColumnName(),
						 ColumnName.GLORY_POINTS_AWARDED.getColumnName(),
						 ColumnName.GOLD_COST.getColumnName(),
						 ColumnName.HOURS_TO_RESEARCH.getColumnName(),
						 ColumnName.ID.getColumnName(),
						 ColumnName.IS_AVAILABLE.getColumnName(),
						 ColumnName.MIN_BUILDING_LEVEL.getColumnName(),
						 ColumnName.MIN_LEVEL.getColumnName(),
						 ColumnName.MONEY_COST.getColumnName(),
						 ColumnName.NAME.getColumnName(),
						 ColumnName.NODE_ID.getColumnName(),
						 ColumnName.REQUIRED_BUILDING_ID.getColumnName(),
						 ColumnName.RESOURCE_COST_JSON.getColumnName(),
						 ColumnName.TECH_CATEGORY.getColumnName(),
						 ColumnName.TECH_CATEGORY_LEVEL.getColumnName(),
						 ColumnName.TECH_LEVEL.getColumnName(),
						 ColumnName.TECH_VERSION.getColumnName(),
						 ColumnName.TYPE.getColumnName(),
						 ColumnName.TYPE_ID.getColumnName(),
						 ColumnName.UNLOCK_QUANTITY.getColumnName(),
						 ColumnName.UNLOCK_TEXT.getColumnName() };
}
