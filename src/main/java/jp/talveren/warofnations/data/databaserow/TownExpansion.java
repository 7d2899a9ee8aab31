/*
 * Represents one row of a town expansion table as an immutable object mixing ints, a flag, a name
 * string and a float multiplier. fromCursor fills it by reading seven columns by position, in the
 * same order as columnNames and allColumns, so a query must project the columns in that order for
 * each value to land in the right field.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class TownExpansion extends DatabaseRow {
    public static enum ColumnName {
        ID("id"), IS_AVAILABLE("is_available"), ITEM_ID("item_id"), NAME("name"), NUM_TOWNS("num_towns"), QUANTITY("quantity"), RESOURCE_PACK_MULTIPLIER("resource_pack_multiplier");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {ID, IS_AVAILABLE, ITEM_ID, NAME, NUM_TOWNS, QUANTITY, RESOURCE_PACK_MULTIPLIER};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 7380038765245101003L;
    public static final String[] columnNames = {ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(),
      ColumnName.ITEM_ID.getColumnName(), ColumnName.NAME.getColumnName(), ColumnName.NUM_TOWNS.getColumnName(),
      ColumnName.QUANTITY.getColumnName(), ColumnName.RESOURCE_PACK_MULTIPLIER.getColumnName()};

    public final int id;
    public final boolean isAvailable;
    public final int itemId;
    public final String name;
    public final int numTowns;
    public final int quantity;
    public final float resourcePackMultiplier;


    public TownExpansion(int id, boolean isAvailable, int itemId, String name, int numTowns, int quantity, float resourcePackMultiplier) {
        super();
        this.id = id;
        this.isAvailable = isAvailable;
        this.itemId = itemId;
        this.name = name;
        this.numTowns = numTowns;
        this.quantity = quantity;
        this.resourcePackMultiplier = resourcePackMultiplier;
    }

    /**
     * Starts at column 0 and has no offset variant, so the row's columns must begin the cursor.
     */
    public static TownExpansion fromCursor(Cursor c) {
        int idx = 0;
        int id = c.getInt(idx);idx++;
        // The flag is stored as an integer and is true for any nonzero value, false only for 0.
        boolean isAvailable = 0 != c.getInt(idx);idx++;
        int itemId = c.getInt(idx);idx++;
        // Column 3 is the only string column; the multiplier at column 6 is read with getFloat,
        // and every other column with getInt.
        String name = c.getString(idx);idx++;
        int numTowns = c.getInt(idx);idx++;
        int quantity = c.getInt(idx);idx++;
        float resourcePackMultiplier = c.getFloat(idx);
        return new TownExpansion(id, isAvailable, itemId, name, numTowns, quantity, resourcePackMultiplier);
    }
}
