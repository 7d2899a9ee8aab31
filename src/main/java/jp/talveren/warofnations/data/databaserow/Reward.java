/*
 * Converts one reward row into an immutable object read by column position. The nested enum holds
 * each column's key, and its declaration order gives that column's index. columnNames and
 * allColumns repeat the order. fromCursor assumes the columns start at index 0, while fromCursorAt
 * shifts every read by an offset, so a reward can be read from the tail of a wider joined row. The
 * six columns must arrive in exactly the declared order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Reward extends DatabaseRow {

    private static final long serialVersionUID = 7135106831728392853L;

    public static enum ColumnName {
        GROUP_ID("group_id"),
        ID("id"),
        QUANTITY("quantity"),
        REWARD_NAME("reward_name"),
        REWARD_TYPE("reward_type"),
        TARGET_ID("target_id");

        /**
         * A new array per call, in declaration order, matching the ordinals used for reads.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { GROUP_ID,
                                      ID,
                                      QUANTITY,
                                      REWARD_NAME,
                                      REWARD_TYPE,
                                      TARGET_ID };
        }

        public String getColumnKey() {
            return columnKey;
        }

        private ColumnName(String columnKey) {
            this.columnKey = columnKey;
        }

        public final String columnKey;
    }

    /**
     * Position i matches ordinal i, so selecting these names in this order gives the layout
     * fromCursorAt expects.
     */
    public static final String[] columnNames = { ColumnName.GROUP_ID.getColumnKey(),
                                                 ColumnName.ID.getColumnKey(),
                                                 ColumnName.QUANTITY.getColumnKey(),
                                                 ColumnName.REWARD_NAME.getColumnKey(),
                                                 ColumnName.REWARD_TYPE.getColumnKey(),
                                                 ColumnName.TARGET_ID.getColumnKey() };

    /**
     * Columns must begin at index 0; this delegates with offset 0.
     */
    public static Reward fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * With offset 2, QUANTITY (ordinal 2) is read from column 4 and TARGET_ID (ordinal 5) from
     * column 7.
     */
    public static Reward fromCursorAt(Cursor cursor, int columnOffset) {
        int groupId = cursor.getInt(ColumnName.GROUP_ID.ordinal() + columnOffset);
        int id = cursor.getInt(ColumnName.ID.ordinal() + columnOffset);
        int quantity = cursor.getInt(ColumnName.QUANTITY.ordinal() + columnOffset);
        String rewardName = cursor.getString(ColumnName.REWARD_NAME.ordinal() + columnOffset);
        String rewardType = cursor.getString(ColumnName.REWARD_TYPE.ordinal() + columnOffset);
        int targetId = cursor.getInt(ColumnName.TARGET_ID.ordinal() + columnOffset);

        return new Reward(groupId,
                          id,
                          quantity,
                          rewardName,
                          rewardType,
                          targetId);
    }

    public final int groupId;
    public final int id;
    public final int quantity;
    public final String rewardName;
    public final String rewardType;
    public final int targetId;

    public Reward(int groupId, int id, int quantity, String rewardName, String rewardType, int targetId) {
        this.groupId = groupId;
        this.id = id;
        this.quantity = quantity;
        this.rewardName = rewardName;
        this.rewardType = rewardType;
        this.targetId = targetId;
    }
}
