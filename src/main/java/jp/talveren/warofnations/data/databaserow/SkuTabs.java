/*
 * Describes the columns of the store tab link table, namely their keys and their order, without
 * any way to read a row. The class is abstract and has no cursor reader. The enum and columnNames
 * list the three columns in the same order, so a projection built from either one has ID first.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public abstract class SkuTabs extends DatabaseRow {

    private static final long serialVersionUID = 8368206974873728791L;

    public static enum ColumnName {
        ID("id"),
        STORE_SKU_ID("store_sku_id"),
        STORE_TAB_ID("store_tab_id");

        public static ColumnName[] allColumns() {
            return new ColumnName[] { ID,
                                      STORE_SKU_ID,
                                      STORE_TAB_ID };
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
     * Position i equals the ordinal of the matching constant.
     */
    public static final String[] columnNames = { ColumnName.ID.getColumnKey(),
                                                 ColumnName.STORE_SKU_ID.getColumnKey(),
                                                 ColumnName.STORE_TAB_ID.getColumnKey() };

}
