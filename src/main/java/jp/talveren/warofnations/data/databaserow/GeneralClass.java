/*
 * Holds one immutable row with a class id, a row id and a name, built by fromCursor, which reads
 * each column at its ColumnName ordinal; the cursor's columns must follow columnNames order, with
 * class_id at 0, id at 1 and name at 2.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class GeneralClass extends DatabaseRow {

    private static final long   serialVersionUID = 4268816287938003161L;

	public static final String[] columnNames = {ColumnName.CLASS_ID.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.NAME.getColumnName()};

	public final int   classId;
	public final int   id;
	public final String   name;

	public GeneralClass(final int classId, final int id, final String name) {
			this.classId = classId;
			this.id = id;
			this.name = name;
	}

	public static GeneralClass fromCursor(final Cursor cursor) {
		final int _classId = cursor.getInt(ColumnName.CLASS_ID.ordinal());
		final int _id = cursor.getInt(ColumnName.ID.ordinal());
		// Read as text from column 2, the NAME ordinal; the two int columns before it fill columns
		// 0 and 1.
		final String _name = cursor.getString(ColumnName.NAME.ordinal());
		return new GeneralClass(_classId, _id, _name);
	}

	public enum ColumnName {

		CLASS_ID("class_id"), ID("id"), NAME("name");

		public final String columnName;

		ColumnName(final String cn) {
			columnName = cn;
		}

		public static ColumnName[] allColumns() {
			return new ColumnName[] { CLASS_ID, ID, NAME };
		}

		public String getColumnName() {
			return columnName;
		}
	}
}
