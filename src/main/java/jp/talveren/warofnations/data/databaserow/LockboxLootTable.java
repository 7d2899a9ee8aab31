/*
 * Maps one row of a lockbox loot table, six integers and one flag, onto an immutable object.
 * ColumnName fixes both the names in columnNames and, through its ordinals, the cursor indices
 * that fromCursor reads, so the two must stay in one order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class LockboxLootTable extends DatabaseRow {
    private static final long serialVersionUID = 5844575304969269635L;
    /**
     * Query projection. fromCursor reads column i as the constant with ordinal i, so these columns
     * must come first in the projection and in enum order.
     */
    public static final String[] columnNames = { ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.LOCKBOX_EVENT_ID.getColumnName(), ColumnName.LOCKBOX_ID.getColumnName(), ColumnName.LOOT_GROUP_ID.getColumnName(), ColumnName.MIN_LEVEL_REQUIRED.getColumnName(), ColumnName.MIN_TOKENS_REQUIRED.getColumnName() };
    
    public final int id;
    public final boolean isAvailable;
    public final int lockboxEventId;
    public final int lockboxId;
    public final int lootGroupId;
    /**
     * Threshold values are stored as read, and this class does not compare them with anything.
     */
    public final int minLevelRequired;
    public final int minTokensRequired;

    /**
     * Stores the values as given, with no validation.
     */
    public LockboxLootTable(int id, boolean isAvailable, int lockboxEventId, int lockboxId, int lootGroupId, int minLevelRequired, int minTokensRequired) {

        this.id = id;
        this.isAvailable = isAvailable;
        this.lockboxEventId = lockboxEventId;
        this.lockboxId = lockboxId;
        this.lootGroupId = lootGroupId;
        this.minLevelRequired = minLevelRequired;
        this.minTokensRequired = minTokensRequired;
    }

    /**
     * There is no offset here, unlike LockboxEvent.fromCursorAt. id must be column 0 and
     * min_tokens_required column 6 of the current row, and the cursor is not moved.
     */
    public static LockboxLootTable fromCursor(Cursor cursor) {
        int id = cursor.getInt(ColumnName.ID.ordinal());
        // Any nonzero integer gives true.
        boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int lockboxEventId = cursor.getInt(ColumnName.LOCKBOX_EVENT_ID.ordinal());
        int lockboxId = cursor.getInt(ColumnName.LOCKBOX_ID.ordinal());
        int lootGroupId = cursor.getInt(ColumnName.LOOT_GROUP_ID.ordinal());
        int minLevelRequired = cursor.getInt(ColumnName.MIN_LEVEL_REQUIRED.ordinal());
        int minTokensRequired = cursor.getInt(ColumnName.MIN_TOKENS_REQUIRED.ordinal());
        return new LockboxLootTable(id, isAvailable, lockboxEventId, lockboxId, lootGroupId, minLevelRequired, minTokensRequired);
    }

    public static enum ColumnName {
        ID("id"), IS_AVAILABLE("is_available"), LOCKBOX_EVENT_ID("lockbox_event_id"), LOCKBOX_ID("lockbox_id"), LOOT_GROUP_ID("loot_group_id"), MIN_LEVEL_REQUIRED("min_level_required"), MIN_TOKENS_REQUIRED("min_tokens_required");
        public final String columnName;

        ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ColumnName[] all() {
            return new ColumnName[] { ID, IS_AVAILABLE, LOCKBOX_EVENT_ID, LOCKBOX_ID, LOOT_GROUP_ID, MIN_LEVEL_REQUIRED, MIN_TOKENS_REQUIRED };
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
