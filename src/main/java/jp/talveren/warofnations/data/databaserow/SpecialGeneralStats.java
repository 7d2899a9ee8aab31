/*
 * Describes the column keys and column order of the special general stats table. The class is
 * abstract and has no cursor reader. Besides columnNames, it exposes single-column constants for
 * the four stat columns, so a caller can name one of them in a query. The AIR constant maps to the
 * key "aerial", so queries must use the key and not the constant's name.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public abstract class SpecialGeneralStats extends DatabaseRow {

	private static final long serialVersionUID = 9104378858675725909L;

	public static enum ColumnName {
		ID("id"),
		MUTANT_GENERAL_ID("mutant_general_id"),
		SLOT_ID("slot_id"),
		MECH("mech"),
		VEHICLE("vehicle"),
		/**
		 * The enum name and the stored key differ. Use getColumnKey, or airColumnName, when
		 * building SQL.
		 */
		AIR("aerial"),
		UNIT("unit"),
		BASE_CACHE_KEY("base_cache_key");

		public static ColumnName[] allColumns() {
			return new ColumnName[] { ID,
					                  MUTANT_GENERAL_ID,
					                  SLOT_ID,
					                  MECH,
					                  VEHICLE,
					                  AIR,
					                  UNIT,
					                  BASE_CACHE_KEY };
		}

		public String getColumnKey() {
			return columnKey;
		}

		private ColumnName(String columnKey){
			this.columnKey = columnKey;
		}

		public final String columnKey;
	}

	public static final String[] columnNames = { ColumnName.ID.getColumnKey(),
		                                         ColumnName.MUTANT_GENERAL_ID.getColumnKey(),
		                                         ColumnName.SLOT_ID.getColumnKey(),
		                                         ColumnName.MECH.getColumnKey(),
		                                         ColumnName.VEHICLE.getColumnKey(),
		                                         ColumnName.AIR.getColumnKey(),
		                                         ColumnName.UNIT.getColumnKey(),
		                                         ColumnName.BASE_CACHE_KEY.getColumnKey() };

	/**
	 * Holds "aerial", not "air", because it copies the key of the AIR constant.
	 */
	public static final String airColumnName = ColumnName.AIR.getColumnKey();

	public static final String vehicleColumnName = ColumnName.VEHICLE.getColumnKey();

	public static final String unitColumnName = ColumnName.UNIT.getColumnKey();

	public static final String mechColumnName = ColumnName.MECH.getColumnKey();
}
