/*
 * Names the columns of a database row type. The ColumnName enum maps each constant to its column
 * string, and columnNames lists those strings in enum declaration order. The class declares no
 * fields for row values.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class TechDependencies extends DatabaseRow {
	/*
	 * Database Table Column Names
	 */
	public static enum ColumnName {
		DEPENDENCY_ID("dependency_id"), DEPENDENCY_TYPE("dependency_type"), ID("id"), IS_CONSUMED("is_consumed"), QUANTITY("quantity"), TARGET_ID("target_id"), TARGET_TYPE("target_type");
		private final String columnName;

		private ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}
	}

	/**
	 * Built from the enum getters, so changing a column string changes this array too.
	 */
	public static final String[] columnNames = { ColumnName.DEPENDENCY_ID.getColumnName(), ColumnName.DEPENDENCY_TYPE.getColumnName(), ColumnName.ID.getColumnName(),
		ColumnName.IS_CONSUMED.getColumnName(), ColumnName.QUANTITY.getColumnName(), ColumnName.TARGET_ID.getColumnName(), ColumnName.TARGET_TYPE.getColumnName() };
}
