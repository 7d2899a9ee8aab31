/*
 * Holds one row of the tech tree table as three immutable ints, with its column names kept both as
 * enum constants and as a flat array in one fixed order. No cursor reader is defined here, so
 * callers build instances through the constructor.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class TechTree extends DatabaseRow {
    private static final long serialVersionUID = 1361831585929952036L;

    public static enum ColumnName {
        DEPENDENT_TECH_ID("dependent_tech_id"), ID("id"), TECH_ID("tech_id");

        public static ColumnName[] allColumns() {
            return new ColumnName[] {DEPENDENT_TECH_ID, ID, TECH_ID};
        }

        public final String mColumnName;

        private ColumnName(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }
    }

    /**
     * Listed in the same order as the enum declaration and allColumns, so a projection built from
     * either has matching positions.
     */
    public static final String[] columnNames = {ColumnName.DEPENDENT_TECH_ID.getColumnName(),
            ColumnName.ID.getColumnName(), ColumnName.TECH_ID.getColumnName()};

    public final int dependentTechId;
    public final int id;
    public final int techId;

    public TechTree(int dependentTechId, int id, int techId) {
        this.dependentTechId = dependentTechId;
        this.id = id;
        this.techId = techId;
    }
}
