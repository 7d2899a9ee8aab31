/*
 * Lists the column keys and column order of the store dependency table. The class is abstract and
 * has no cursor reader. The nested enum and columnNames give the same seven columns in the same
 * order, so positions taken from the ordinals agree with a projection built from columnNames.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public abstract class StoreDependencies extends DatabaseRow {

    private static final long serialVersionUID = 5529203984343260761L;

    public static enum ColumnName {
        DEPENDENCY_ID("dependency_id"),
        DEPENDENCY_TYPE("dependency_type"),
        ID("id"),
        IS_CONSUMED("is_consumed"),
        QUANTITY("quantity"),
        TARGET_ID("target_id"),
        TARGET_TYPE("target_type");

        /**
         * A fresh array on each call, in declaration order, so index i has ordinal i.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[] { DEPENDENCY_ID,
                                      DEPENDENCY_TYPE,
                                      ID,
                                      IS_CONSUMED,
                                      QUANTITY,
                                      TARGET_ID,
                                      TARGET_TYPE };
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
     * Ordered by ordinal, so the column at index i of a query built from this array corresponds to
     * the constant with ordinal i.
     */
    public static final String[] columnNames = { ColumnName.DEPENDENCY_ID.getColumnKey(),
                                                 ColumnName.DEPENDENCY_TYPE.getColumnKey(),
                                                 ColumnName.ID.getColumnKey(),
                                                 ColumnName.IS_CONSUMED.getColumnKey(),
                                                 ColumnName.QUANTITY.getColumnKey(),
                                                 ColumnName.TARGET_ID.getColumnKey(),
                                                 ColumnName.TARGET_TYPE.getColumnKey() };

}
