/*
 * Holds one immutable item-sale row read from an Android Cursor and turns the stored start time
 * into a java.util.Date. ColumnName sets the column order: columnNames lists the names in
 * declaration order, and fromCursor reads each value at its constant's ordinal, so the cursor's
 * first five columns must follow that order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class ItemSale extends DatabaseRow {
    private static final long serialVersionUID = 4291683093308645310L;

    public static final String[] columnNames;

    public final int id;
    public final int itemId;
    public final int saleDurationHours;
    public final int saleGoldCost;
    /**
     * Built for each row from the stored seconds; Date holds an absolute instant, so no time zone
     * is applied here.
     */
    public final Date saleStartTime;

    public enum ColumnName {
        ID("id"),
        ITEM_ID("item_id"),
        SALE_DURATION_HOURS("sale_duration_hours"),
        SALE_GOLD_COST("sale_gold_cost"),
        SALE_START_TIME("sale_start_time");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Gives a new array of all five constants in declaration order on each call.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{ID,
                    ITEM_ID,
                    SALE_DURATION_HOURS,
                    SALE_GOLD_COST,
                    SALE_START_TIME
            };
        }

        public String getColumnName() {
            return this.columnName;
        }
    }

    static {
        columnNames = new String [] {
                ColumnName.ID.getColumnName(),
                ColumnName.ITEM_ID.getColumnName(),
                ColumnName.SALE_DURATION_HOURS.getColumnName(),
                ColumnName.SALE_GOLD_COST.getColumnName(),
                ColumnName.SALE_START_TIME.getColumnName()
        };
    }

    public ItemSale(int id, int itemId, int saleDurationHours, int saleGoldCost, Date saleStartTime) {
        this.id = id;
        this.itemId = itemId;
        this.saleDurationHours = saleDurationHours;
        this.saleGoldCost = saleGoldCost;
        this.saleStartTime = saleStartTime;
    }

    /**
     * Reads from column 0 onward with no offset; e.g. SALE_GOLD_COST, ordinal 3, comes from column
     * 3. The start time is multiplied by 1000 in long arithmetic to get the milliseconds Date
     * expects, so a stored 90 becomes 90,000 ms after the epoch.
     */
    public static ItemSale fromCursor(Cursor cursor) {
        int id;
        int itemId;
        int saleDurationHours;
        int saleGoldCost;
        Date saleStartTime;
        id = cursor.getInt(ColumnName.ID.ordinal());
        itemId = cursor.getInt(ColumnName.ITEM_ID.ordinal());
        saleDurationHours = cursor.getInt(ColumnName.SALE_DURATION_HOURS.ordinal());
        saleGoldCost = cursor.getInt(ColumnName.SALE_GOLD_COST.ordinal());
        // start time is stored in seconds
        saleStartTime = new Date(cursor.getLong(ColumnName.SALE_START_TIME.ordinal()) * 1000);
        return new ItemSale(id,
                itemId,
                saleDurationHours,
                saleGoldCost,
                saleStartTime);
    }
}
