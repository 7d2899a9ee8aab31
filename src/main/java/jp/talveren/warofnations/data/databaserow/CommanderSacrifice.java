/*
 * Maps one row of the commander sacrifice table to an immutable object with a commander level, a
 * paid flag, a reward item string, a slot count and an availability flag. fromCursor calls
 * fromCursorWithOffset with offset zero. The offset form reads the six columns at offset plus each
 * ColumnName ordinal, so they must be contiguous and in enum order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderSacrifice extends DatabaseRow {
    private static final long serialVersionUID = 7863448556305986959L;

    public static final String[] columnNames = new String[]{ColumnName.ID.getColumnName(), ColumnName.COMMANDER_LEVEL.getColumnName(), ColumnName.IS_PAID.getColumnName(), ColumnName.ITEM_REWARD_JSON.getColumnName(), ColumnName.NO_OF_SLOTS.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName()};

    public final int id;

    public final int commanderLevel;

    public final boolean isPaid;

    /**
     * Raw text of item_reward_json; it is not parsed here.
     */
    public final String itemRewardJson;

    public final int noOfSlots;

    public final boolean isAvailable;

    /**
     * Three int and two boolean parameters in column order; swapping isPaid and isAvailable
     * compiles but stores each flag in the other's field.
     */
    public CommanderSacrifice(int  id, int commanderLevel, boolean isPaid, String itemRewardJson, int noOfSlots,boolean isAvailable) {
        this.id = id;
        this.commanderLevel = commanderLevel;
        this.isPaid = isPaid;
        this.itemRewardJson = itemRewardJson;
        this.noOfSlots = noOfSlots;
        this.isAvailable = isAvailable;
    }

    public static CommanderSacrifice fromCursor(Cursor cursor) {
        return fromCursorWithOffset(cursor, 0);
    }

    /**
     * With offset 2, ITEM_REWARD_JSON (ordinal 3) is read from column 5 and IS_AVAILABLE (ordinal
     * 5) from column 7. Both flags are true for any nonzero value.
     */
    public static CommanderSacrifice fromCursorWithOffset(Cursor cursor, int offset) {
        int id = cursor.getInt(ColumnName.ID.ordinal() + offset);
        int commanderLevel = cursor.getInt(ColumnName.COMMANDER_LEVEL.ordinal() + offset);
        boolean isPaid = cursor.getInt(ColumnName.IS_PAID.ordinal() + offset) != 0;
        String itemRewardJson = cursor.getString(ColumnName.ITEM_REWARD_JSON.ordinal() + offset);
        int noOfSlots = cursor.getInt(ColumnName.NO_OF_SLOTS.ordinal() + offset);
        boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
        return new CommanderSacrifice(id, commanderLevel, isPaid, itemRewardJson, noOfSlots, isAvailable);

    }

    public static enum ColumnName {
        ID("id"),
        COMMANDER_LEVEL("commander_level"),
        IS_PAID("is_paid"),
        ITEM_REWARD_JSON("item_reward_json"),
        NO_OF_SLOTS("no_of_slots"),
        IS_AVAILABLE("is_available");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{ID, COMMANDER_LEVEL, IS_PAID, ITEM_REWARD_JSON, NO_OF_SLOTS,IS_AVAILABLE};
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
