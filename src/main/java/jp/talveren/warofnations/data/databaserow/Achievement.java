/*
 * Holds one immutable achievement row read from a database Cursor. Each field is read at the
 * cursor position given by an offset plus its ColumnName's ordinal, so the enum's declaration
 * order defines the column layout. COLUMNS lists the same names in that order, so a query that
 * selects COLUMNS yields columns at the positions fromCursorAt expects.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Achievement
extends DatabaseRow {
    private static final long serialVersionUID = 6877075269177289539L;
    /**
     * Must stay in enum declaration order, since fromCursorAt reads each field by ordinal rather
     * than by name.
     */
    public static final String[] COLUMNS = new String[]{Achievement.ColumnName.DISPLAY_ORDER.getColumnName(), Achievement.ColumnName.EARNED_DESCRIPTION.getColumnName(), Achievement.ColumnName.ICON_BASE_CACHE_KEY.getColumnName(), Achievement.ColumnName.ID.getColumnName(), Achievement.ColumnName.ITEM_ID.getColumnName(), Achievement.ColumnName.NAME.getColumnName(), Achievement.ColumnName.POINTS.getColumnName(), Achievement.ColumnName.TYPE.getColumnName(), Achievement.ColumnName.UNEARNED_DESCRIPTION.getColumnName()};
    public final int displayOrder;
    public final String earnedDescription;
    public final String iconBaseCacheKey;
    public final int id;
    public final int itemId;
    public final String name;
    public final int points;
    public final String type;
    public final String unearnedDescription;

    public Achievement(int displayOrder, String earnedDescription, String iconBaseCacheKey, int id, int itemId, String name, int points, String type, String unearnedDescription) {
        this.displayOrder = displayOrder;
        this.earnedDescription = earnedDescription;
        this.iconBaseCacheKey = iconBaseCacheKey;
        this.id = id;
        this.itemId = itemId;
        this.name = name;
        this.points = points;
        this.type = type;
        this.unearnedDescription = unearnedDescription;
    }

    public static Achievement fromCursor(Cursor cursor) {
        // Offset 0 fits a query whose first selected column is display_order.
        return Achievement.fromCursorAt(cursor, 0);
    }

    /**
     * The offset lets this row's columns follow other columns in a wider result; with offset 4, id
     * (ordinal 3) is read from column 7 and unearned_description (ordinal 8) from column 12.
     */
    public static Achievement fromCursorAt(Cursor cursor, int offset) {
        int displayOrder = cursor.getInt(offset + Achievement.ColumnName.DISPLAY_ORDER.ordinal());
        String earnedDescription = cursor.getString(offset + Achievement.ColumnName.EARNED_DESCRIPTION.ordinal());
        String iconBaseCacheKey = cursor.getString(offset + Achievement.ColumnName.ICON_BASE_CACHE_KEY.ordinal());
        int id = cursor.getInt(offset + Achievement.ColumnName.ID.ordinal());
        int itemId = cursor.getInt(offset + Achievement.ColumnName.ITEM_ID.ordinal());
        String name = cursor.getString(offset + Achievement.ColumnName.NAME.ordinal());
        int points = cursor.getInt(offset + Achievement.ColumnName.POINTS.ordinal());
        String type = cursor.getString(offset + Achievement.ColumnName.TYPE.ordinal());
        String unearnedDescription = cursor.getString(offset + Achievement.ColumnName.UNEARNED_DESCRIPTION.ordinal());
        return new Achievement(displayOrder, earnedDescription, iconBaseCacheKey, id, itemId, name, points, type, unearnedDescription);
    }

    /**
     * Declaration order is the column order: nine columns, ordinals 0 to 8; adding or reordering a
     * constant shifts every later read in fromCursorAt.
     */
    public static enum ColumnName {
        DISPLAY_ORDER("display_order"),
        EARNED_DESCRIPTION("earned_description"),
        ICON_BASE_CACHE_KEY("icon_base_cache_key"),
        ID("id"),
        ITEM_ID("item_id"),
        NAME("name"),
        POINTS("points"),
        TYPE("type"),
        UNEARNED_DESCRIPTION("unearned_description");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return this.columnName;
        }

        public static ColumnName[] allColumns() {
            // Returns a new array on each call, in the same order as the declarations.
            return new ColumnName[]{DISPLAY_ORDER, EARNED_DESCRIPTION, ICON_BASE_CACHE_KEY, ID, ITEM_ID, NAME, POINTS, TYPE, UNEARNED_DESCRIPTION};
        }
    }

}
