/*
 * Builds one buff-target row from an Android Cursor. The row ties a buff id to a target id, a
 * sub-target id, a target type string and a float override value. fromCursor reads the six columns
 * by ColumnName ordinal from column 0, so the query must return them in columnNames order.
 * Changing the enum order without changing the query would put values into the wrong fields.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class BuffTarget extends DatabaseRow {

	private static final long serialVersionUID = 1055187934338915377L;

	public enum ColumnName {
		BUFF_ID("buff_id"),
		ID("id"),
		OVERRIDE_VALUE("override_value"),
		SUB_TARGET_ID("sub_target_id"),
		TARGET_ID("target_id"),
		TARGET_TYPE("target_type");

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
				OVERRIDE_VALUE,
				SUB_TARGET_ID,
				TARGET_ID,
				TARGET_TYPE
			};
		}
	}

	public static final String[] columnNames = {
		ColumnName.BUFF_ID.getColumnName(), 
		ColumnName.ID.getColumnName(), 
		ColumnName.OVERRIDE_VALUE.getColumnName(), 
		ColumnName.SUB_TARGET_ID.getColumnName(), 
		ColumnName.TARGET_ID.getColumnName(),
		ColumnName.TARGET_TYPE.getColumnName()
	};
	
	public final int buffId;
	public final int id;
	/**
	 * Read with getFloat, so fractional values survive.
	 */
	public final float overrideValue;
	public final int subTargetId;
	public final int targetId;
	public final String targetType;

	public BuffTarget(int buffId, int id, float overrideValue, int subTargetId, int targetId, String targetType) {
		this.buffId = buffId;
		this.id = id;
		this.overrideValue = overrideValue;
		this.subTargetId = subTargetId;
		this.targetId = targetId;
		this.targetType = targetType;
	}

	/**
	 * Expects the cursor positioned on a row whose columns 0 to 5 follow the enum order. There is
	 * no offset variant, so these columns must come first in the result.
	 */
	public static BuffTarget fromCursor(Cursor cursor) {
		int buffId = cursor.getInt(ColumnName.BUFF_ID.ordinal());
		int id = cursor.getInt(ColumnName.ID.ordinal());
		float overrideValue = cursor.getFloat(ColumnName.OVERRIDE_VALUE.ordinal());
		int subTargetId = cursor.getInt(ColumnName.SUB_TARGET_ID.ordinal());
		int targetId = cursor.getInt(ColumnName.TARGET_ID.ordinal());
		String targetType = cursor.getString(ColumnName.TARGET_TYPE.ordinal());
		
		return new BuffTarget(buffId, id, overrideValue, subTargetId, targetId, targetType);
	}

}
