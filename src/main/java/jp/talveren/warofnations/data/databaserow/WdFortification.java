/*
 * Maps one fortification row to an immutable object with a display name, health, id, availability
 * flag, the item_requirement_json text kept as a string, and a level. fromCursor reads six columns
 * by position in the same order as columnNames and allColumns, so any change to that order must be
 * made in all three places.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class WdFortification extends DatabaseRow {
    public static enum ColumnName {
        DISPLAY_NAME("display_name"), HEALTH("health"), ID("id"), IS_AVAILABLE("is_available"), ITEM_REQUIREMENT_JSON("item_requirement_json"), LEVEL("level");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {DISPLAY_NAME, HEALTH, ID, IS_AVAILABLE, ITEM_REQUIREMENT_JSON, LEVEL};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 3694665115353654974L;
    public static final String[] columnNames = {ColumnName.DISPLAY_NAME.getColumnName(), ColumnName.HEALTH.getColumnName(),
      ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.ITEM_REQUIREMENT_JSON.getColumnName(),
      ColumnName.LEVEL.getColumnName()};

    public final String displayName;
    public final int health;
    public final int id;
    public final boolean isAvailable;
    public final String itemRequirementJson;
    public final int level;


    public WdFortification(String displayName, int health, int id, boolean isAvailable, String itemRequirementJson, int level) {
        super();
        this.displayName = displayName;
        this.health = health;
        this.id = id;
        this.isAvailable = isAvailable;
        this.itemRequirementJson = itemRequirementJson;
        this.level = level;
    }

    /**
     * Positions run from 0 to 5; for example health comes from column 1 and level from column 5.
     */
    public static WdFortification fromCursor(Cursor c) {
        int idx = 0;
        String displayName = c.getString(idx);idx++;
        int health = c.getInt(idx);idx++;
        int id = c.getInt(idx);idx++;
        // Any nonzero integer reads as true, 0 as false.
        boolean isAvailable = 0 != c.getInt(idx);idx++;
        // The requirement text is stored as read, with no parsing here, so callers that need its
        // contents must parse it themselves.
        String itemRequirementJson = c.getString(idx);idx++;
        int level = c.getInt(idx);
        return new WdFortification(displayName, health, id, isAvailable, itemRequirementJson, level);
    }
}
