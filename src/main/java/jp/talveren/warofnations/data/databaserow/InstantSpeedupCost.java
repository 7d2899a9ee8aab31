/*
 * Holds one immutable row of instant-speedup cost data read from an Android Cursor. ColumnName
 * fixes the column order: columnNames lists the names in declaration order, and fromCursor reads
 * each value at its constant's ordinal, so the cursor's columns must follow that same order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class InstantSpeedupCost extends DatabaseRow {
    private static final long serialVersionUID = 5763667526842585708L;

    public static final String[] columnNames;

    public final int cost;
    public final int id;
    public final int maxCost;
    public final int minCost;

    public enum ColumnName {
        COST("cost"),
        ID("id"),
        MAX_COST("max_cost"),
        MIN_COST("min_cost");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array in declaration order on every call.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{COST,
                    ID,
                    MAX_COST,
                    MIN_COST
            };
        }

        public String getColumnName() {
            return this.columnName;
        }
    }

    static {
        columnNames = new String [] {
                ColumnName.COST.getColumnName(),
                ColumnName.ID.getColumnName(),
                ColumnName.MAX_COST.getColumnName(),
                ColumnName.MIN_COST.getColumnName()
        };
    }

    public InstantSpeedupCost(int cost, int id, int maxCost, int minCost) {
        this.cost = cost;
        this.id = id;
        this.maxCost = maxCost;
        this.minCost = minCost;
    }

    /**
     * Always reads from column 0 onward with no offset, so the cursor must start with these four
     * columns in ColumnName order; e.g. MAX_COST, ordinal 2, is read from column 2.
     */
    public static InstantSpeedupCost fromCursor(Cursor cursor) {
        int cost;
        int id;
        int maxCost;
        int minCost;
        cost = cursor.getInt(ColumnName.COST.ordinal());
        id = cursor.getInt(ColumnName.ID.ordinal());
        maxCost = cursor.getInt(ColumnName.MAX_COST.ordinal());
        minCost = cursor.getInt(ColumnName.MIN_COST.ordinal());
        return new InstantSpeedupCost(cost,
                id,
                maxCost,
                minCost);
    }
}
