/*
 * Holds one immutable crafting recipe dependency row and builds it from an Android Cursor. The
 * nested ColumnName enum fixes the column order: columnNames lists the names in that order for a
 * query, and fromCursor reads each field at its constant's ordinal, so the cursor must carry
 * exactly those columns in that order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CraftingRecipeDependencies extends DatabaseRow {
    private static final long serialVersionUID = 5938100019122399835L;
    /**
     * Computed once, when the class loads, from the enum constants in declaration order.
     */
    public static final String[] columnNames = {ColumnName.CRAFTING_RECIPE_ID.getColumnName(), ColumnName.DEPENDENCY_ID.getColumnName(), ColumnName.DEPENDENCY_TYPE.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.QUANTITY.getColumnName()};
    public final int craftingRecipeId;
    public final int dependencyId;
    public final String dependencyType;
    public final int id;
    public final boolean isAvailable;
    public final int quantity;

    public CraftingRecipeDependencies(int craftingRecipeId, int dependencyId, String dependencyType, int id, boolean isAvailable, int quantity) {
        this.craftingRecipeId = craftingRecipeId;
        this.dependencyId = dependencyId;
        this.dependencyType = dependencyType;
        this.id = id;
        this.isAvailable = isAvailable;
        this.quantity = quantity;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position it first.
     * Example: QUANTITY is ordinal 5, so quantity comes from column 5.
     */
    public static CraftingRecipeDependencies fromCursor(Cursor c) {
        int craftingRecipeId = c.getInt(ColumnName.CRAFTING_RECIPE_ID.ordinal());
        int dependencyId = c.getInt(ColumnName.DEPENDENCY_ID.ordinal());
        String dependencyType = c.getString(ColumnName.DEPENDENCY_TYPE.ordinal());
        int id = c.getInt(ColumnName.ID.ordinal());
        // Stored as an integer: 0 gives false, any other value gives true.
        boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int quantity = c.getInt(ColumnName.QUANTITY.ordinal());
        return new CraftingRecipeDependencies(craftingRecipeId, dependencyId, dependencyType, id, isAvailable, quantity);
    }

    /**
     * Reordering or inserting constants shifts the ordinals fromCursor reads; columnNames and
     * allColumns follow automatically.
     */
    public enum ColumnName {
        CRAFTING_RECIPE_ID("crafting_recipe_id"),
        DEPENDENCY_ID("dependency_id"),
        DEPENDENCY_TYPE("dependency_type"),
        ID("id"),
        IS_AVAILABLE("is_available"),
        QUANTITY("quantity");
        
        public final String columnName;

        ColumnName(String columnName) {
            this.columnName = columnName;
        }

        public static ColumnName[] allColumns() {
            return values();
        }

        public String getColumnName() {
            return this.columnName;
        }
    }
}
