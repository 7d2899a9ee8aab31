/*
 * Holds one immutable row that links a level number to an experience total and an availability
 * flag. fromCursor reads each column at its ColumnName ordinal, so the cursor must follow
 * columnNames order, with exp_total at 0 and level at 3.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class GeneralLevel extends DatabaseRow {

    private static final long   serialVersionUID = 5388422444192023508L;

	public static final String[] columnNames = {ColumnName.EXP_TOTAL.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.LEVEL.getColumnName()};

	public final long   expTotal;
	public final int   id;
	public final boolean   isAvailable;
	public final int   level;

	public GeneralLevel(final long expTotal, final int id, final boolean isAvailable, final int level) {
			this.expTotal = expTotal;
			this.id = id;
			this.isAvailable = isAvailable;
			this.level = level;
	}

	public static GeneralLevel fromCursor(final Cursor cursor) {
		// Read with getLong and stored as a long, so a total above the int maximum of 2147483647
		// is kept whole, as long as the column holds it.
		final long _expTotal = cursor.getLong(ColumnName.EXP_TOTAL.ordinal());
		final int _id = cursor.getInt(ColumnName.ID.ordinal());
		// Any nonzero stored value becomes true; only 0 becomes false.
		final boolean _isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		final int _level = cursor.getInt(ColumnName.LEVEL.ordinal());
		return new GeneralLevel(_expTotal, _id, _isAvailable, _level);
	}

	public enum ColumnName {

		EXP_TOTAL("exp_total"), ID("id"), IS_AVAILABLE("is_available"), LEVEL("level");

		public final String columnName;

		ColumnName(final String cn) {
			columnName = cn;
		}

		public static ColumnName[] allColumns() {
			return new ColumnName[] { EXP_TOTAL, ID, IS_AVAILABLE, LEVEL };
		}

		public String getColumnName() {
			return columnName;
		}
	}
}
