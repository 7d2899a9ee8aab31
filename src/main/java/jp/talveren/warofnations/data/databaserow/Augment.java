/*
 * Holds one immutable augment row with its costs, boost, level and availability, read from a
 * database Cursor. fromCursorAt reads each of the eighteen columns at an offset plus its
 * ColumnName ordinal, so the enum's declaration order is the column layout that queries must
 * follow. COLUMNS lists the names in that same order for building such a query. The no-argument
 * constructor gives an empty placeholder with zero numbers, empty strings and isAvailable false.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Augment
extends DatabaseRow {
    private static final long serialVersionUID = 1675611437251607386L;
    /**
     * Kept in the same order as the enum, because fromCursorAt reads by ordinal rather than by
     * name; a mismatch would put values into the wrong fields without any error.
     */
    public static final String[] COLUMNS = new String[]{Augment.ColumnName.AUGMENT_COST.getColumnName(), Augment.ColumnName.AUGMENT_TYPE_ID.getColumnName(), Augment.ColumnName.BOOST_TYPE.getColumnName(), Augment.ColumnName.DESCRIPTION.getColumnName(), Augment.ColumnName.EQUIP_BASE_CACHE_KEY.getColumnName(), Augment.ColumnName.FOOD_COST.getColumnName(), Augment.ColumnName.ID.getColumnName(), Augment.ColumnName.INVENTORY_BASE_CACHE_KEY.getColumnName(), Augment.ColumnName.IRON_COST.getColumnName(), Augment.ColumnName.IS_AVAILABLE.getColumnName(), Augment.ColumnName.LEVEL.getColumnName(), Augment.ColumnName.MONEY_COST.getColumnName(), Augment.ColumnName.NAME.getColumnName(), Augment.ColumnName.OIL_COST.getColumnName(), Augment.ColumnName.PERCENT_BOOST.getColumnName(), Augment.ColumnName.TITANIUM_COST.getColumnName(), Augment.ColumnName.UNIT_TYPE_ID.getColumnName(), Augment.ColumnName.URANIUM_COST.getColumnName()};
    public final int augmentCost;
    public final int augmentTypeId;
    public final String boostType;
    public final String description;
    public final String equipBaseCacheKey;
    public final int foodCost;
    public final int id;
    public final String inventoryBaseCacheKey;
    public final int ironCost;
    /**
     * Stored in the database as an integer and turned into a boolean in fromCursorAt.
     */
    public final boolean isAvailable;
    public final int level;
    public final int moneyCost;
    public final String name;
    public final int oilCost;
    public final int percentBoost;
    public final int titaniumCost;
    public final int unitTypeId;
    public final int uraniumCost;

    /**
     * Placeholder row: every int is 0, every string is empty and not null, and isAvailable is
     * false, so callers can read its fields without null checks.
     */
    public Augment() {
        this.augmentCost = 0;
        this.augmentTypeId = 0;
        this.boostType = "";
        this.description = "";
        this.equipBaseCacheKey = "";
        this.foodCost = 0;
        this.id = 0;
        this.inventoryBaseCacheKey = "";
        this.ironCost = 0;
        this.isAvailable = false;
        this.level = 0;
        this.moneyCost = 0;
        this.name = "";
        this.oilCost = 0;
        this.percentBoost = 0;
        this.titaniumCost = 0;
        this.unitTypeId = 0;
        this.uraniumCost = 0;
    }

    /**
     * Parameters follow the column order and are copied as given, with no checks on ranges or
     * nulls.
     */
    public Augment(int augmentCost, int augmentTypeId, String boostType, String description, String equipBaseCacheKey, int foodCost, int id, String inventoryBaseCacheKey, int ironCost, boolean isAvailable, int level, int moneyCost, String name, int oilCost, int percentBoost, int titaniumCost, int unitTypeId, int uraniumCost) {
        this.augmentCost = augmentCost;
        this.augmentTypeId = augmentTypeId;
        this.boostType = boostType;
        this.description = description;
        this.equipBaseCacheKey = equipBaseCacheKey;
        this.foodCost = foodCost;
        this.id = id;
        this.inventoryBaseCacheKey = inventoryBaseCacheKey;
        this.ironCost = ironCost;
        this.isAvailable = isAvailable;
        this.level = level;
        this.moneyCost = moneyCost;
        this.name = name;
        this.oilCost = oilCost;
        this.percentBoost = percentBoost;
        this.titaniumCost = titaniumCost;
        this.unitTypeId = unitTypeId;
        this.uraniumCost = uraniumCost;
    }

    public static Augment fromCursor(Cursor cursor) {
        // Offset 0 fits a query whose first selected column is augment_cost.
        return Augment.fromCursorAt(cursor, 0);
    }

    /**
     * With offset 3, augment_cost (ordinal 0) is read from column 3, id (ordinal 6) from column 9
     * and uranium_cost (ordinal 17) from column 20.
     */
    public static Augment fromCursorAt(Cursor cursor, int offset) {
        int augmentCost = cursor.getInt(offset + Augment.ColumnName.AUGMENT_COST.ordinal());
        int augmentTypeId = cursor.getInt(offset + Augment.ColumnName.AUGMENT_TYPE_ID.ordinal());
        String boostType = cursor.getString(offset + Augment.ColumnName.BOOST_TYPE.ordinal());
        String description = cursor.getString(offset + Augment.ColumnName.DESCRIPTION.ordinal());
        String equipBaseCacheKey = cursor.getString(offset + Augment.ColumnName.EQUIP_BASE_CACHE_KEY.ordinal());
        int foodCost = cursor.getInt(offset + Augment.ColumnName.FOOD_COST.ordinal());
        int id = cursor.getInt(offset + Augment.ColumnName.ID.ordinal());
        String inventoryBaseCacheKey = cursor.getString(offset + Augment.ColumnName.INVENTORY_BASE_CACHE_KEY.ordinal());
        int ironCost = cursor.getInt(offset + Augment.ColumnName.IRON_COST.ordinal());
        // Any nonzero integer becomes true; is_available has ordinal 9, so with offset 0 it is
        // read from column 9.
        boolean isAvailable = cursor.getInt(offset + Augment.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int level = cursor.getInt(offset + Augment.ColumnName.LEVEL.ordinal());
        int moneyCost = cursor.getInt(offset + Augment.ColumnName.MONEY_COST.ordinal());
        String name = cursor.getString(offset + Augment.ColumnName.NAME.ordinal());
        int oilCost = cursor.getInt(offset + Augment.ColumnName.OIL_COST.ordinal());
        int percentBoost = cursor.getInt(offset + Augment.ColumnName.PERCENT_BOOST.ordinal());
        int titaniumCost = cursor.getInt(offset + Augment.ColumnName.TITANIUM_COST.ordinal());
        int unitTypeId = cursor.getInt(offset + Augment.ColumnName.UNIT_TYPE_ID.ordinal());
        int uraniumCost = cursor.getInt(offset + Augment.ColumnName.URANIUM_COST.ordinal());
        return new Augment(augmentCost, augmentTypeId, boostType, description, equipBaseCacheKey, foodCost, id, inventoryBaseCacheKey, ironCost, isAvailable, level, moneyCost, name, oilCost, percentBoost, titaniumCost, unitTypeId, uraniumCost);
    }

    /**
     * Eighteen columns, ordinals 0 to 17; inserting or moving a constant shifts every read after
     * it in fromCursorAt and must be matched in COLUMNS and allColumns.
     */
    public static enum ColumnName {
        AUGMENT_COST("augment_cost"),
        AUGMENT_TYPE_ID("augment_type_id"),
        BOOST_TYPE("boost_type"),
        DESCRIPTION("description"),
        EQUIP_BASE_CACHE_KEY("equip_base_cache_key"),
        FOOD_COST("food_cost"),
        ID("id"),
        INVENTORY_BASE_CACHE_KEY("inventory_base_cache_key"),
        IRON_COST("iron_cost"),
        IS_AVAILABLE("is_available"),
        LEVEL("level"),
        MONEY_COST("money_cost"),
        NAME("name"),
        OIL_COST("oil_cost"),
        PERCENT_BOOST("percent_boost"),
        TITANIUM_COST("titanium_cost"),
        UNIT_TYPE_ID("unit_type_id"),
        URANIUM_COST("uranium_cost");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return this.columnName;
        }

        public static ColumnName[] allColumns() {
            // Builds a new array on each call, listing the constants in declaration order.
            return new ColumnName[]{AUGMENT_COST, AUGMENT_TYPE_ID, BOOST_TYPE, DESCRIPTION, EQUIP_BASE_CACHE_KEY, FOOD_COST, ID, INVENTORY_BASE_CACHE_KEY, IRON_COST, IS_AVAILABLE, LEVEL, MONEY_COST, NAME, OIL_COST, PERCENT_BOOST, TITANIUM_COST, UNIT_TYPE_ID, URANIUM_COST};
        }
    }

}
