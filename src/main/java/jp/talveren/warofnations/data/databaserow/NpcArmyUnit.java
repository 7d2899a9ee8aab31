/*
 * Declares the four column names of the NPC army unit table; the class is abstract and has no
 * value fields or reader. COLUMNS keeps enum order, so in a query that selects it, id is at
 * position 0 and unit_id at position 3.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * The database row for a unit in an NPC army.
 * 
 */
public abstract class NpcArmyUnit extends DatabaseRow {

    private static final long serialVersionUID = 17166813085780898L;

    public static final String[] COLUMNS = { ColumnName.ID.getColumnName(), ColumnName.NPC_ARMY_ID.getColumnName(),
            ColumnName.QUANTITY.getColumnName(), ColumnName.UNIT_ID.getColumnName() };

    /* **** *
     * Enum *
     * **** */

    public static enum ColumnName {
        ID("id"), NPC_ARMY_ID("npc_army_id"), QUANTITY("quantity"), UNIT_ID("unit_id");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { ID, NPC_ARMY_ID, QUANTITY, UNIT_ID };
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
