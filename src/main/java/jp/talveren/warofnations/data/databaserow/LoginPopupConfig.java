/*
 * Maps one row of login popup settings onto an immutable object with eight columns: five integers,
 * one float, one flag and one string. The declaration order of ColumnName sets both the names in
 * columnNames and the cursor indices that fromCursor reads. A query projecting columnNames in
 * order therefore gives a cursor this class can read directly.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class LoginPopupConfig extends DatabaseRow {
    private static final long serialVersionUID = 7951341315682529937L;
    /**
     * Projection order must match the enum, because entry i is read back from cursor column i.
     */
    public static final String[] columnNames = { ColumnName.CONTRIBUTES_TO_LIMIT.getColumnName(), ColumnName.COOLDOWN_HOURS.getColumnName(), ColumnName.DISPLAY_ORDER.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.MIN_LEVEL.getColumnName(), ColumnName.PRIORITY.getColumnName(), ColumnName.TYPE.getColumnName() };
    
    public final int contributesToLimit;
    /**
     * Read with getFloat, so fractional hours are kept.
     */
    public final float cooldownHours;
    public final int displayOrder;
    public final int id;
    public final boolean isAvailable;
    public final int minLevel;
    public final int priority;
    /**
     * Free-form string from the type column; the class does not check it against any set of
     * values.
     */
    public final String type;

    public LoginPopupConfig(int contributesToLimit, float cooldownHours, int displayOrder, int id, boolean isAvailable, int minLevel, int priority, String type) {

        this.contributesToLimit = contributesToLimit;
        this.cooldownHours = cooldownHours;
        this.displayOrder = displayOrder;
        this.id = id;
        this.isAvailable = isAvailable;
        this.minLevel = minLevel;
        this.priority = priority;
        this.type = type;
    }

    /**
     * Reads the current row with columns at fixed indices 0 to 7, contributes_to_limit first and
     * type last. The cursor must already be on a row and is not advanced.
     */
    public static LoginPopupConfig fromCursor(Cursor cursor) {
        int contributesToLimit = cursor.getInt(ColumnName.CONTRIBUTES_TO_LIMIT.ordinal());
        float cooldownHours = cursor.getFloat(ColumnName.COOLDOWN_HOURS.ordinal());
        int displayOrder = cursor.getInt(ColumnName.DISPLAY_ORDER.ordinal());
        int id = cursor.getInt(ColumnName.ID.ordinal());
        // Any nonzero integer gives true, and only 0 gives false.
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int minLevel = cursor.getInt(ColumnName.MIN_LEVEL.ordinal());
        int priority = cursor.getInt(ColumnName.PRIORITY.ordinal());
        String type = cursor.getString(ColumnName.TYPE.ordinal());
        return new LoginPopupConfig(contributesToLimit, cooldownHours, displayOrder, id, isAvailable, minLevel, priority, type);
    }

    public static enum ColumnName {
        CONTRIBUTES_TO_LIMIT("contributes_to_limit"), COOLDOWN_HOURS("cooldown_hours"), DISPLAY_ORDER("display_order"), ID("id"), IS_AVAILABLE("is_available"), MIN_LEVEL("min_level"), PRIORITY("priority"), TYPE("type");
        public final String columnName;

        ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in the same order as the constants.
         */
        public static ColumnName[] all() {
            return new ColumnName[] { CONTRIBUTES_TO_LIMIT, COOLDOWN_HOURS, DISPLAY_ORDER, ID, IS_AVAILABLE, MIN_LEVEL, PRIORITY, TYPE };
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
