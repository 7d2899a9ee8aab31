/*
 * Wraps one four-column row, pairing an effect type and id with an availability flag and a float
 * maximum factor, read from an Android Cursor. fromCursor reads each value at its ColumnName
 * ordinal with no offset. The cursor's first four columns must therefore be effect_type, id,
 * is_available and max_factor, in the order columnNames gives them.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class BuffCap extends DatabaseRow {

	private static final long serialVersionUID = 8855287256016656024L;

	public enum ColumnName {
		EFFECT_TYPE("effect_type"),
		ID("id"),
		IS_AVAILABLE("is_available"),
		MAX_FACTOR("max_factor");

		public final String columnName;

		ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}

		public static ColumnName[] allColumns() {
			return new ColumnName[] { 
				EFFECT_TYPE,
				ID,
				IS_AVAILABLE,
				MAX_FACTOR
			};
		}
	}

	public static final String[] columnNames = {
		ColumnName.EFFECT_TYPE.getColumnName(), 
		ColumnName.ID.getColumnName(), 
		ColumnName.IS_AVAILABLE.getColumnName(), 
		ColumnName.MAX_FACTOR.getColumnName()
	};
	
	public final String effectType;
	public final int id;
	public final boolean isAvailable;
	public final float maxFactor;

	public BuffCap(String effectType, int id, boolean isAvailable,	float maxFactor) {
		this.effectType = effectType;
		this.id = id;
		this.isAvailable = isAvailable;
		this.maxFactor = maxFactor;
	}

	/**
	 * The cursor must already be on a row. Reads columns 0 to 3, and a non-zero is_available
	 * becomes true.
	 */
	public static BuffCap fromCursor(Cursor cursor) {
		String effectType = cursor.getString(ColumnName.EFFECT_TYPE.ordinal());
		int id = cursor.getInt(ColumnName.ID.ordinal());
		boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		float maxFactor = cursor.getFloat(ColumnName.MAX_FACTOR.ordinal());
		
		return new BuffCap(effectType, id, isAvailable, maxFactor);
	}

}
