/*
 * Reads one row of the consumable table into an immutable object. The nested enum gives each of
 * the ten columns its key and, by declaration order, its cursor position. columnNames and
 * allColumns list them in that same order. fromCursor reads from column 0, and fromCursorAt adds
 * an offset so these columns can sit after others in a joined query. Integer flag columns become
 * booleans, and the value column is read as a float.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class ScsConsumable extends DatabaseRow {

    private static final long serialVersionUID = 6053563353035578917L;

    public static enum ColumnName {
        ID("id"),
        IS_ATTACK("is_attack"),
        IS_DEFENSE("is_defense"),
        ITEM_ID("item_id"),
        STAT("stat"),
        TARGET_ID("target_id"),
        TARGET_TYPE("target_type"),
        TYPE("type"),
        VALUE("value"),
        VALUE_TYPE("value_type");

        /**
         * Returns a fresh array on each call, so element i is the constant with ordinal i.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { ID,
                                      IS_ATTACK,
                                      IS_DEFENSE,
                                      ITEM_ID,
                                      STAT,
                                      TARGET_ID,
                                      TARGET_TYPE,
                                      TYPE,
                                      VALUE,
                                      VALUE_TYPE };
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
     * Entry i names the column read at offset + i, so a projection built from this array lines up
     * with fromCursorAt.
     */
    public static final String[] columnNames = { ColumnName.ID.getColumnKey(),
                                                 ColumnName.IS_ATTACK.getColumnKey(),
                                                 ColumnName.IS_DEFENSE.getColumnKey(),
                                                 ColumnName.ITEM_ID.getColumnKey(),
                                                 ColumnName.STAT.getColumnKey(),
                                                 ColumnName.TARGET_ID.getColumnKey(),
                                                 ColumnName.TARGET_TYPE.getColumnKey(),
                                                 ColumnName.TYPE.getColumnKey(),
                                                 ColumnName.VALUE.getColumnKey(),
                                                 ColumnName.VALUE_TYPE.getColumnKey() };

    /**
     * For a cursor whose columns start with ID at index 0; the work is delegated with offset 0.
     */
    public static ScsConsumable fromCursor(Cursor cursor) {
        return fromCursorAt(cursor, 0);
    }

    /**
     * The position of each value is ordinal plus offset. With offset 4, STAT (ordinal 4) comes
     * from column 8 and VALUE_TYPE (ordinal 9) from column 13.
     */
    public static ScsConsumable fromCursorAt(Cursor cursor, int columnOffset) {
        int id = cursor.getInt(ColumnName.ID.ordinal() + columnOffset);
        // Each flag is true for any nonzero integer. The two flags are read separately, so both
        // can be true at once.
        boolean isAttack = cursor.getInt(ColumnName.IS_ATTACK.ordinal() + columnOffset) != 0;
        boolean isDefense = cursor.getInt(ColumnName.IS_DEFENSE.ordinal() + columnOffset) != 0;
        int itemId = cursor.getInt(ColumnName.ITEM_ID.ordinal() + columnOffset);
        String stat = cursor.getString(ColumnName.STAT.ordinal() + columnOffset);
        int targetId = cursor.getInt(ColumnName.TARGET_ID.ordinal() + columnOffset);
        String targetType = cursor.getString(ColumnName.TARGET_TYPE.ordinal() + columnOffset);
        String type = cursor.getString(ColumnName.TYPE.ordinal() + columnOffset);
        // Read with getFloat, so fractional amounts such as 0.25 survive. The row stores valueType
        // alongside it, but this class does not interpret it.
        float value = cursor.getFloat(ColumnName.VALUE.ordinal() + columnOffset);
        String valueType = cursor.getString(ColumnName.VALUE_TYPE.ordinal() + columnOffset);

        return new ScsConsumable(id,
                                 isAttack,
                                 isDefense,
                                 itemId,
                                 stat,
                                 targetId,
                                 targetType,
                                 type,
                                 value,
                                 valueType);
    }

    public final int id;
    public final boolean isAttack;
    public final boolean isDefense;
    public final int itemId;
    public final String stat;
    public final int targetId;
    public final String targetType;
    public final String type;
    public final float value;
    public final String valueType;

    public ScsConsumable(int id, boolean isAttack, boolean isDefense, int itemId, String stat,
                         int targetId, String targetType, String type, float value, String valueType) {
        this.id = id;
        this.isAttack = isAttack;
        this.isDefense = isDefense;
        this.itemId = itemId;
        this.stat = stat;
        this.targetId = targetId;
        this.targetType = targetType;
        this.type = type;
        this.value = value;
        this.valueType = valueType;
    }
}
