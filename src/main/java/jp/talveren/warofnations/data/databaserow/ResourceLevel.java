/*
 * Turns one cursor row of the resource level table into an immutable object. The nested enum fixes
 * each column's key, and its declaration order is the column position that fromCursor reads.
 * columnNames and allColumns list the same eight columns in that same order. There is no offset
 * parameter, so the row's columns must start at cursor index 0. Integer flag columns become
 * booleans along the way.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class ResourceLevel extends DatabaseRow {

	private static final long serialVersionUID = 3589197569537395419L;

	public static enum ColumnName {
		ID("id"),
		IS_AVAILABLE("is_available"),
		IS_DEPLETABLE("is_depletable"),
		LEVEL("level"),
		NAME("name"),
		OUTPUT_RATE("output_rate"),
		RESOURCE_TYPE_ID("resource_type_id"),
		TOTAL_AMOUNT("total_amount");

		/**
		 * A new array on every call, in declaration order, so index i holds the constant whose
		 * ordinal is i.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { ID,
					                  IS_AVAILABLE,
					                  IS_DEPLETABLE,
					                  LEVEL,
					                  NAME,
					                  OUTPUT_RATE,
					                  RESOURCE_TYPE_ID,
					                  TOTAL_AMOUNT };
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
	 * Listed in ordinal order, so a query that selects these names in this order yields the
	 * positions fromCursor expects.
	 */
	public static final String[] columnNames = { ColumnName.ID.getColumnKey(),
		                                         ColumnName.IS_AVAILABLE.getColumnKey(),
		                                         ColumnName.IS_DEPLETABLE.getColumnKey(),
		                                         ColumnName.LEVEL.getColumnKey(),
		                                         ColumnName.NAME.getColumnKey(),
		                                         ColumnName.OUTPUT_RATE.getColumnKey(),
		                                         ColumnName.RESOURCE_TYPE_ID.getColumnKey(),
		                                         ColumnName.TOTAL_AMOUNT.getColumnKey() };

	/**
	 * The eight columns must occupy positions 0 to 7 in declaration order. A join that puts other
	 * columns first would shift every read here, because nothing adjusts the index.
	 */
	public static ResourceLevel fromCursor(Cursor cursor) {
		int id = cursor.getInt(ColumnName.ID.ordinal());
		// Flags are stored as integers, and any nonzero value counts as true. So 2 gives true just
		// as 1 does.
		boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		boolean isDepletable = cursor.getInt(ColumnName.IS_DEPLETABLE.ordinal()) != 0;
		int level = cursor.getInt(ColumnName.LEVEL.ordinal());
		String name = cursor.getString(ColumnName.NAME.ordinal());
		int outputRate = cursor.getInt(ColumnName.OUTPUT_RATE.ordinal());
		int resourceTypeId = cursor.getInt(ColumnName.RESOURCE_TYPE_ID.ordinal());
		int totalAmount = cursor.getInt(ColumnName.TOTAL_AMOUNT.ordinal());

		return new ResourceLevel(id,
				                 isAvailable,
				                 isDepletable,
				                 level,
				                 name,
				                 outputRate,
				                 resourceTypeId,
				                 totalAmount);
	}

	public final int id;
	public final boolean isAvailable;
	public final boolean isDepletable;
	public final int level;
	public final String name;
	public final int outputRate;
	public final int resourceTypeId;
	public final int totalAmount;

	public ResourceLevel(int id, boolean isAvailable, boolean isDepletable, int level, String name,
			int outputRate, int resourceTypeId, int totalAmount) {
		this.id = id;
		this.isAvailable = isAvailable;
		this.isDepletable = isDepletable;
		this.level = level;
		this.name = name;
		this.outputRate = outputRate;
		this.resourceTypeId = resourceTypeId;
		this.totalAmount = totalAmount;
	}
}
