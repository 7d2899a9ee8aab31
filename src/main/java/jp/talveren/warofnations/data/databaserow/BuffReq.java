/*
 * Holds one row that links a buff id to a type string, an integer value and an availability flag,
 * built from an Android Cursor. fromCursor reads by ColumnName ordinal starting at column 0. The
 * query must select columnNames in order, and the enum must not be reordered.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class BuffReq extends DatabaseRow {

	private static final long serialVersionUID = 9189441906224978387L;

	public enum ColumnName {
		BUFF_ID("buff_id"),
		ID("id"),
		IS_AVAILABLE("is_available"),
		TYPE("type"),
		VALUE("value");

		public final String columnName;

		ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}

		public static ColumnName[] allColumns() {
			return new ColumnName[] { 
				BUFF_ID,
				ID,
				IS_AVAILABLE,
				TYPE,
				VALUE
			};
		}
	}

	public static final String[] columnNames = {
		ColumnName.BUFF_ID.getColumnName(), 
		ColumnName.ID.getColumnName(), 
		ColumnName.IS_AVAILABLE.getColumnName(),
		ColumnName.TYPE.getColumnName(),
		ColumnName.VALUE.getColumnName()
	};
	
	public final int buffId;
	public final int id;
	public final boolean isAvailable;
	public final String type;
	/**
	 * Stored as an int, unlike the float values read by Buff and BuffTarget.
	 */
	public final int value;

	public BuffReq(int buffId, int id, boolean isAvailable, String type, int value) {
		this.buffId = buffId;
		this.id = id;
		this.isAvailable = isAvailable;
		this.type = type;
		this.value = value;
	}

	/**
	 * Reads columns 0 to 4 of the current row, and is_available becomes true for any non-zero
	 * integer.
	 */
	public static BuffReq fromCursor(Cursor cursor) {
		int buffId = cursor.getInt(ColumnName.BUFF_ID.ordinal());
		int id = cursor.getInt(ColumnName.ID.ordinal());
		boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		String type = cursor.getString(ColumnName.TYPE.ordinal());
		int value = cursor.getInt(ColumnName.VALUE.ordinal());
		
		return new BuffReq(buffId, id, isAvailable, type, value);
	}

}
