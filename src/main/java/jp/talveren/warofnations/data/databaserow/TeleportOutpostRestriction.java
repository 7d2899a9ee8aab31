/*
 * Maps one row of a teleport outpost restriction table to an immutable object of four ints. The
 * column names in columnNames give the query projection, and fromCursor reads the cursor by
 * position in exactly that order, so the array and the reader must change together.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class TeleportOutpostRestriction extends DatabaseRow {
    public static enum ColumnName {
        DISTANCE_FROM_CENTER("distance_from_center"), ID("id"), ITEM_ID("item_id"), LEVEL_REQUIREMENT("level_requirement");

        /**
         * Returns a fresh array on each call, so a caller may reorder or overwrite it without
         * affecting other callers.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] {DISTANCE_FROM_CENTER, ID, ITEM_ID, LEVEL_REQUIREMENT};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }
    private static final long serialVersionUID = 7334410386138673230L;
    public static final String[] columnNames = {ColumnName.DISTANCE_FROM_CENTER.getColumnName(), ColumnName.ID.getColumnName(),
      ColumnName.ITEM_ID.getColumnName(), ColumnName.LEVEL_REQUIREMENT.getColumnName()};

    public final int distanceFromCenter;
    public final int id;
    public final int itemId;
    public final int levelRequirement;


    public TeleportOutpostRestriction(int distanceFromCenter, int id, int itemId, int levelRequirement) {
        super();
        this.distanceFromCenter = distanceFromCenter;
        this.id = id;
        this.itemId = itemId;
        this.levelRequirement = levelRequirement;
    }

    /**
     * Reads columns 0 to 3 by index, not by name, so the cursor must sit on a row whose first four
     * columns follow columnNames, with distance_from_center at column 0 and level_requirement at
     * column 3.
     */
    public static TeleportOutpostRestriction fromCursor(Cursor c) {
        int idx = 0;
        int distanceFromCenter = c.getInt(idx);idx++;
        int id = c.getInt(idx);idx++;
        int itemId = c.getInt(idx);idx++;
        int levelRequirement = c.getInt(idx);
        return new TeleportOutpostRestriction(distanceFromCenter, id, itemId, levelRequirement);
    }
}
