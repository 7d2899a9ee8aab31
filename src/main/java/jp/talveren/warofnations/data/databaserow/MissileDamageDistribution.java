/*
 * Maps one missile damage distribution row from an Android cursor into an immutable object.
 * ColumnName gives each column its name and, by ordinal, its cursor position. COLUMNS lists the
 * names in that order, so a query that selects COLUMNS matches the indices fromCursor reads. Each
 * row ties a unit id and a distribution level to a damage amount, a probability and a consumable
 * item count.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The database row for the missile damage distribution.
 * 
 */
public class MissileDamageDistribution extends DatabaseRow {

    private static final long serialVersionUID = 4291683093308645310L;

    public static final String[] COLUMNS = { ColumnName.ID.getColumnName(), ColumnName.UNIT_ID.getColumnName(),
            ColumnName.DAMAGE.getColumnName(), ColumnName.PROBABILITY.getColumnName(),
            ColumnName.CONSUMABLE_ITEM_COUNT.getColumnName(), ColumnName.DISTRIBUTION_LEVEL.getColumnName() };

    /**
     * The ID number of this row.
     */
    public final int id;

    /**
     * The ID of the unit this row represents.
     */
    public final int unitId;

    /**
     * The amount of damage that this row applies to
     */
    public final long damage;

    /**
     * The probability of this row.
     */
    public final int probability;

    /**
     * The number of consumable items.
     */
    public final int consumableItemCount;

    /**
     * The level of distribution.
     */
    public final int distributionLevel;

    public MissileDamageDistribution(int id, int unitId, long damage, int probability,
            int consumableItemCount, int distributionLevel) {
        this.id = id;
        this.unitId = unitId;
        this.damage = damage;
        this.probability = probability;
        this.consumableItemCount = consumableItemCount;
        this.distributionLevel = distributionLevel;
    }

    /**
     * Reads from column 0 with no offset, so the cursor's first six columns must be COLUMNS in
     * order, and the cursor must be on a row. damage is read with getLong and is the only 64-bit
     * value here, so large damage amounts are not cut to int range.
     */
    public static MissileDamageDistribution fromCursor(Cursor cur) {
        int id = cur.getInt(ColumnName.ID.ordinal());
        int unitId = cur.getInt(ColumnName.UNIT_ID.ordinal());
        long damage = cur.getLong(ColumnName.DAMAGE.ordinal());
        int probability = cur.getInt(ColumnName.PROBABILITY.ordinal());
        int consumableItemCount = cur.getInt(ColumnName.CONSUMABLE_ITEM_COUNT.ordinal());
        int distributionLevel = cur.getInt(ColumnName.DISTRIBUTION_LEVEL.ordinal());

        return new MissileDamageDistribution(id, unitId, damage, probability, consumableItemCount,
                                             distributionLevel);
    }

    public static enum ColumnName {
        ID("id"),
        UNIT_ID("unit_id"),
        DAMAGE("damage"),
        PROBABILITY("probability"),
        CONSUMABLE_ITEM_COUNT("consumable_item_count"),
        DISTRIBUTION_LEVEL("distribution_level");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order, so changing it does not affect
         * other callers.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { ID, UNIT_ID, DAMAGE, PROBABILITY, CONSUMABLE_ITEM_COUNT,
                                     DISTRIBUTION_LEVEL };
        }

        public String getColumnName() {
            return columnName;
        }

    }

}
