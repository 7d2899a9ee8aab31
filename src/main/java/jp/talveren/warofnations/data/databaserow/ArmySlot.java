/*
 * Holds one army slot row of three columns, read from a Cursor by offset plus ColumnName ordinal,
 * with COLUMNS listing the names in that same order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class ArmySlot
extends DatabaseRow {
    private static final long serialVersionUID = 5299910674455485870L;
    /**
     * The order matches the enum ordinals that fromCursorAt reads by.
     */
    public static final String[] COLUMNS = new String[]{ArmySlot.ColumnName.DISPLAY_NAME.getColumnName(), ArmySlot.ColumnName.DISPLAY_ORDER.getColumnName(), ArmySlot.ColumnName.ID.getColumnName()};
    public final String displayName;
    public final int displayOrder;
    public final int id;

    public ArmySlot(String displayName, int displayOrder, int id) {
        this.displayName = displayName;
        this.displayOrder = displayOrder;
        this.id = id;
    }

    public static ArmySlot fromCursor(Cursor cursor) {
        return ArmySlot.fromCursorAt(cursor, 0);
    }

    /**
     * With offset 2, display_name is read from column 2, display_order from 3 and id from 4.
     */
    public static ArmySlot fromCursorAt(Cursor cursor, int offset) {
        String displayName = cursor.getString(offset + ArmySlot.ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = cursor.getInt(offset + ArmySlot.ColumnName.DISPLAY_ORDER.ordinal());
        int id = cursor.getInt(offset + ArmySlot.ColumnName.ID.ordinal());
        return new ArmySlot(displayName, displayOrder, id);
    }

    /**
     * Declaration order fixes the positions: display_name 0, display_order 1, id 2.
     */
    public static enum ColumnName {
        DISPLAY_NAME("display_name"),
        DISPLAY_ORDER("display_order"),
        ID("id");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return this.columnName;
        }

        public static ColumnName[] allColumns() {
            return new ColumnName[]{DISPLAY_NAME, DISPLAY_ORDER, ID};
        }
    }

}
