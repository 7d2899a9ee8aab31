/*
 * Declares the three column names of the NPC army table. The class is abstract and holds no row
 * values or cursor reader, so only the names are usable. COLUMNS lists them in enum declaration
 * order, with name first.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The database row for an NPC army.
 * 
 */
public abstract class NpcArmy extends DatabaseRow {

    private static final long serialVersionUID = 7872159308945355553L;

    public static final String[] COLUMNS = { ColumnName.NAME.getColumnName(),
            ColumnName.COMMANDER_WITH_STATS_ID.getColumnName(), ColumnName.ID.getColumnName() };

    /* **** *
     * Enum *
     * **** */

    public static enum ColumnName {
        NAME("name"), COMMANDER_WITH_STATS_ID("commander_with_stats_id"), ID("id");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a fresh array on each call, matching the COLUMNS order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { NAME, COMMANDER_WITH_STATS_ID, ID };
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
