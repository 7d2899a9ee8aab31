/*
 * Declares the column set of the mutant commander matrix table, with no value fields and no
 * reader, and the class is abstract, so it cannot be created directly. Several constant names
 * differ from the stored names (HEALTH_PERCENT is stored as health, for example), so queries must
 * use getColumnName rather than the constant's own name.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The database row for the mutant commander configuration.
 * 
 */
public abstract class MutantCommanderMatrix extends DatabaseRow {

    private static final long serialVersionUID = 7863448536305986959L;

    public static final String[] COLUMNS = { ColumnName.SPECIAL_COMMANDER_ID.getColumnName(),
            ColumnName.OPPONENT_COMMANDER_ID.getColumnName(), ColumnName.ID.getColumnName(),
            ColumnName.HEALTH_PERCENT.getColumnName(), ColumnName.DAMAGE_PERCENT.getColumnName(),
            ColumnName.LEADERSHIP_PERCENT.getColumnName() };

    /* **** *
     * Enum *
     * **** */

    public static enum ColumnName {
        /**
         * Ordinal 0; COLUMNS and allColumns both keep this declaration order.
         */
        SPECIAL_COMMANDER_ID("commander_id"),
        OPPONENT_COMMANDER_ID("defender_commander_type"),
        ID("id"),
        HEALTH_PERCENT("health"),
        DAMAGE_PERCENT("damage"),
        LEADERSHIP_PERCENT("leadership");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { SPECIAL_COMMANDER_ID, OPPONENT_COMMANDER_ID, ID, HEALTH_PERCENT,
                                     DAMAGE_PERCENT, LEADERSHIP_PERCENT };
        }

        public String getColumnName() {
            return columnName;
        }
    }

}
