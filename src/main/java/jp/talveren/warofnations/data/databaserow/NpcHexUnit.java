/*
 * Maps one NPC hex unit row from an Android cursor into an immutable object. ColumnName fixes each
 * column's name and, by ordinal, its cursor index. COLUMNS lists the names in that order, which is
 * alphabetical, so a query that selects COLUMNS matches what fromCursor reads. Each row pairs a
 * unit id and an amount with an inner and an outer radius, each with its own float percentage.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The database row for the NPC Hex unit.
 * 
 */
public class NpcHexUnit extends DatabaseRow {

    private static final long serialVersionUID = 8820421358833888203L;

    /**
     * This order must stay equal to the enum's declaration order, because fromCursor reads each
     * value at its constant's ordinal.
     */
    public static final String[] COLUMNS = { ColumnName.AMOUNT.getColumnName(), ColumnName.ID.getColumnName(),
            ColumnName.INNER_RADIUS.getColumnName(), ColumnName.INNER_RADIUS_PERCENTAGE.getColumnName(),
            ColumnName.OUTER_RADIUS.getColumnName(), ColumnName.OUTER_RADIUS_PERCENTAGE.getColumnName(),
            ColumnName.UNIT_ID.getColumnName() };

    /**
     * The number of this unit.
     */
    public final int amount;

    /**
     * The ID of this row. This ID is not the ID of the unit.
     */
    public final int id;

    /**
     * The inner radius.
     */
    public final int innerRadius;

    /**
     * The percentage for the inner radius.
     */
    public final float innerRadiusPercentage;

    /**
     * The outer radius.
     */
    public final int outerRadius;

    /**
     * The percentage for the outer radius.
     */
    public final float outerRadiusPercentage;

    /**
     * The ID of the unit. This ID is not the ID of the row.
     */
    public final int unitId;

    /**
     * Parameters follow COLUMNS order, with the int radii and the float percentages alternating.
     * Swapping innerRadius and outerRadius, both ints, would still compile, so check the argument
     * order.
     */
    public NpcHexUnit(int amount, int id, int innerRadius, float innerRadiusPercentage,
            int outerRadius, float outerRadiusPercentage, int unitId) {
        this.amount = amount;
        this.id = id;
        this.innerRadius = innerRadius;
        this.innerRadiusPercentage = innerRadiusPercentage;
        this.outerRadius = outerRadius;
        this.outerRadiusPercentage = outerRadiusPercentage;
        this.unitId = unitId;
    }

    /**
     * Reads from index 0 with no offset, so the cursor's first seven columns must be COLUMNS in
     * order, and the cursor must be on a row. The two percentage columns are read with getFloat
     * and all the others with getInt.
     */
    public static NpcHexUnit fromCursor(Cursor cur) {
        int amount = cur.getInt(ColumnName.AMOUNT.ordinal());
        int id = cur.getInt(ColumnName.ID.ordinal());
        int innerRadius = cur.getInt(ColumnName.INNER_RADIUS.ordinal());
        float innerRadiusPercentage = cur.getFloat(ColumnName.INNER_RADIUS_PERCENTAGE.ordinal());
        int outerRadius = cur.getInt(ColumnName.OUTER_RADIUS.ordinal());
        float outerRadiusPercentage = cur.getFloat(ColumnName.OUTER_RADIUS_PERCENTAGE.ordinal());
        int unitId = cur.getInt(ColumnName.UNIT_ID.ordinal());

        return new NpcHexUnit(amount, id, innerRadius, innerRadiusPercentage, outerRadius,
                              outerRadiusPercentage, unitId);
    }

    public static enum ColumnName {
        AMOUNT("amount"),
        ID("id"),
        INNER_RADIUS("inner_radius"),
        INNER_RADIUS_PERCENTAGE("inner_radius_percentage"),
        OUTER_RADIUS("outer_radius"),
        OUTER_RADIUS_PERCENTAGE("outer_radius_percentage"),
        UNIT_ID("unit_id");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { AMOUNT, ID, INNER_RADIUS, INNER_RADIUS_PERCENTAGE,
                                     OUTER_RADIUS, OUTER_RADIUS_PERCENTAGE, UNIT_ID };
        }

        public String getColumnName() {
            return columnName;
        }

    }

}
