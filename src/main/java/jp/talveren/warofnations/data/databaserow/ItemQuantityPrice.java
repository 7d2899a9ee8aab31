/*
 * Holds one immutable row of item quantity and price data, loaded from an Android Cursor. The
 * ColumnName enum drives both the static columnNames array and the indexes fromCursor uses, so
 * both follow declaration order. Index i names the column read for the constant with ordinal i.
 * Quantity and the five cost fields are read as long values, while the identifiers and the
 * availability flag are read as int.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class ItemQuantityPrice extends DatabaseRow {
    private static final long serialVersionUID = 5444410264009734524L;

    /**
     * Filled by the static block from ColumnName in declaration order; e.g. "item_requirement" is
     * at index 6, matching the ordinal of ITEM_REQUIREMENT.
     */
    public static final String[] columnNames;

    public final long currentQuantity;
    public final long foodCost;
    public final int id;
    public final long ironCost;
    public final boolean isAvailable;
    public final int itemId;
    public final String itemRequirement;
    public final long moneyCost;
    public final long oilCost;
    public final long titaniumCost;
    public final long uraniumCost;

    /**
     * Reordering or inserting constants changes the ordinals and therefore the cursor columns
     * fromCursor reads; keep any query's column order in step with this declaration.
     */
    public enum ColumnName {
        CURRENT_QUANTITY("current_quantity"),
        FOOD_COST("food_cost"),
        ID("id"),
        IRON_COST("iron_cost"),
        IS_AVAILABLE("is_available"),
        ITEM_ID("item_id"),
        ITEM_REQUIREMENT("item_requirement"),
        MONEY_COST("money_cost"),
        OIL_COST("oil_cost"),
        TITANIUM_COST("titanium_cost"),
        URANIUM_COST("uranium_cost");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a newly built array with every constant in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{CURRENT_QUANTITY,
                    FOOD_COST,
                    ID,
                    IRON_COST,
                    IS_AVAILABLE,
                    ITEM_ID,
                    ITEM_REQUIREMENT,
                    MONEY_COST,
                    OIL_COST,
                    TITANIUM_COST,
                    URANIUM_COST
            };
        }

        public String getColumnName() {
            return this.columnName;
        }
    }

    static {
        columnNames = new String [] {
                ColumnName.CURRENT_QUANTITY.getColumnName(),
                ColumnName.FOOD_COST.getColumnName(),
                ColumnName.ID.getColumnName(),
                ColumnName.IRON_COST.getColumnName(),
                ColumnName.IS_AVAILABLE.getColumnName(),
                ColumnName.ITEM_ID.getColumnName(),
                ColumnName.ITEM_REQUIREMENT.getColumnName(),
                ColumnName.MONEY_COST.getColumnName(),
                ColumnName.OIL_COST.getColumnName(),
                ColumnName.TITANIUM_COST.getColumnName(),
                ColumnName.URANIUM_COST.getColumnName()
        };
    }

    /**
     * Assigns every argument as given, with no validation of costs or quantity.
     */
    public ItemQuantityPrice(long currentQuantity, long foodCost, int id, long ironCost, boolean isAvailable, int itemId, String itemRequirement, long moneyCost, long oilCost, long titaniumCost, long uraniumCost) {
        this.currentQuantity = currentQuantity;
        this.foodCost = foodCost;
        this.id = id;
        this.ironCost = ironCost;
        this.isAvailable = isAvailable;
        this.itemId = itemId;
        this.itemRequirement = itemRequirement;
        this.moneyCost = moneyCost;
        this.oilCost = oilCost;
        this.titaniumCost = titaniumCost;
        this.uraniumCost = uraniumCost;
    }

    /**
     * Reads the current cursor row starting at column 0 with no offset, so the cursor's first
     * eleven columns must follow ColumnName order. Example: MONEY_COST has ordinal 7, so moneyCost
     * comes from column 7.
     */
    public static ItemQuantityPrice fromCursor(Cursor cursor) {
        long currentQuantity;
        long foodCost;
        int id;
        long ironCost;
        boolean isAvailable;
        int itemId;
        String itemRequirement;
        long moneyCost;
        long oilCost;
        long titaniumCost;
        long uraniumCost;
        currentQuantity = cursor.getLong(ColumnName.CURRENT_QUANTITY.ordinal());
        foodCost = cursor.getLong(ColumnName.FOOD_COST.ordinal());
        id = cursor.getInt(ColumnName.ID.ordinal());
        ironCost = cursor.getLong(ColumnName.IRON_COST.ordinal());
        // Any nonzero stored integer becomes true; only 0 becomes false.
        isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        itemId = cursor.getInt(ColumnName.ITEM_ID.ordinal());
        // The requirement is kept as the raw stored string; no parsing is done here.
        itemRequirement = cursor.getString(ColumnName.ITEM_REQUIREMENT.ordinal());
        moneyCost = cursor.getLong(ColumnName.MONEY_COST.ordinal());
        oilCost = cursor.getLong(ColumnName.OIL_COST.ordinal());
        titaniumCost = cursor.getLong(ColumnName.TITANIUM_COST.ordinal());
        uraniumCost = cursor.getLong(ColumnName.URANIUM_COST.ordinal());
        return new ItemQuantityPrice(currentQuantity,
                foodCost,
                id,
                ironCost,
                isAvailable,
                itemId,
                itemRequirement,
                moneyCost,
                oilCost,
                titaniumCost,
                uraniumCost);
    }
}
