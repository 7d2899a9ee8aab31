/*
 * Holds one guild building level row as an immutable object read from an Android Cursor.
 * fromCursor takes each value at the index equal to its ColumnName ordinal, with no offset. The
 * cursor's columns must therefore start with base_cache_key at index 0 and follow the order
 * columnNames lists. A second constructor, taking no arguments, yields an instance with empty
 * strings, zeros and false for use where no row is read.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Objectified {@link GuildBuildingLevel}
 *
 */
public class GuildBuildingLevel extends DatabaseRow {

	private static final long serialVersionUID = 6238078035186213311L;

	public final String baseCacheKey;
	public final int buildingId;
	public final int buildingTypeId;
	public final String description;
	public final int health;
	/**
	 * The three duration fields are floats read with getFloat, so fractional hours such as 1.5 are
	 * kept.
	 */
	public final float hoursToExpire;
	public final float hoursToRepair;
	public final float hoursToUpgrade;
	public final int id;
	public final boolean isAvailable;
	public final int level;
	public final int metascore;
	public final String name;

	public GuildBuildingLevel(String baseCacheKey, int buildingId,
            int buildingTypeId, String description, int health, float hoursToExpire,
            float hoursToRepair, float hoursToUpgrade, int id, boolean isAvailable,
            int level, int metascore, String name) {
		this.baseCacheKey = baseCacheKey;
		this.buildingId = buildingId;
		this.buildingTypeId = buildingTypeId;
		this.description = description;
		this.health = health;
		this.hoursToExpire = hoursToExpire;
		this.hoursToRepair = hoursToRepair;
		this.hoursToUpgrade = hoursToUpgrade;
		this.id = id;
		this.isAvailable = isAvailable;
		this.level = level;
		this.metascore = metascore;
		this.name = name;
	}

	/**
	 * @param c
	 * @return Objectified GuildBuildingLevel
	 */
	public static GuildBuildingLevel fromCursor(Cursor c) {
		// No offset is applied: BASE_CACHE_KEY is read from index 0 and NAME from index 12. This
		// reader therefore only fits a cursor whose first 13 columns are this table's, in enum
		// order, and which already sits on a row.
		String baseCacheKey = c.getString(ColumnName.BASE_CACHE_KEY.ordinal());
		int buildingId = c.getInt(ColumnName.BUILDING_ID.ordinal());
		int buildingTypeId = c.getInt(ColumnName.BUILDING_TYPE_ID.ordinal());
		String description = c.getString(ColumnName.DESCRIPTION.ordinal());
		int health = c.getInt(ColumnName.HEALTH.ordinal());
		float hoursToExpire = c.getFloat(ColumnName.HOURS_TO_EXPIRE.ordinal());
		float hoursToRepair = c.getFloat(ColumnName.HOURS_TO_REPAIR.ordinal());
		float hoursToUpgrade = c.getFloat(ColumnName.HOURS_TO_UPGRADE.ordinal());
		int id = c.getInt(ColumnName.ID.ordinal());
		// A nonzero integer becomes true, and zero becomes false.
		boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		int level = c.getInt(ColumnName.LEVEL.ordinal());
		int metascore = c.getInt(ColumnName.METASCORE.ordinal());
		String name = c.getString(ColumnName.NAME.ordinal());

		return new GuildBuildingLevel(baseCacheKey, buildingId, buildingTypeId, description, health,
				hoursToExpire, hoursToRepair, hoursToUpgrade, id, isAvailable, level, metascore,
				name);
	}

	//No args constructor
	public GuildBuildingLevel(){

		// Strings are set to empty rather than null, so code that reads name, description or
		// baseCacheKey on this instance does not receive null.
		this.baseCacheKey = "";
		this.buildingId = 0;
		this.buildingTypeId = 0;
		this.description = "";
		this.health = 0;
		// The float fields take the int literal 0, widened to 0.0f.
		this.hoursToExpire = 0;
		this.hoursToRepair = 0;
		this.hoursToUpgrade = 0;
		this.id = 0;
		this.isAvailable = false;
		this.level = 0;
		this.metascore = 0;
		this.name = "";

	}

	/**
	 * The static table column names array.
	 */
	public static final String[] columnNames = {
		ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.BUILDING_ID.getColumnName(),
		ColumnName.BUILDING_TYPE_ID.getColumnName(), ColumnName.DESCRIPTION.getColumnName(),
		ColumnName.HEALTH.getColumnName(), ColumnName.HOURS_TO_EXPIRE.getColumnName(),
		ColumnName.HOURS_TO_REPAIR.getColumnName(), ColumnName.HOURS_TO_UPGRADE.getColumnName(),
		ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(),
		ColumnName.LEVEL.getColumnName(), ColumnName.METASCORE.getColumnName(),
		ColumnName.NAME.getColumnName()};

	/**
	 * A indexed enumeration of the {@link GuildBuildingLevel} columns; the
	 * ordinal is the column index in the cursor.
	 * 
	 */
	public enum ColumnName {
		/**
		 * Declaration order fixes each column's cursor index; reordering these constants changes
		 * which column every read in fromCursor picks up.
		 */
		BASE_CACHE_KEY("base_cache_key"), BUILDING_ID("building_id"), BUILDING_TYPE_ID(
				"building_type_id"), DESCRIPTION("description"), HEALTH("health"), HOURS_TO_EXPIRE(
				"hours_to_expire"), HOURS_TO_REPAIR("hours_to_repair"), HOURS_TO_UPGRADE(
				"hours_to_upgrade"), ID("id"), IS_AVAILABLE("is_available"), LEVEL("level"), METASCORE(
				"metascore"), NAME("name");

		public final String columnName;

		private ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return columnName;
		}

		/**
		 * Returns a new array on each call, listing the constants in declaration order.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { BASE_CACHE_KEY, BUILDING_ID, BUILDING_TYPE_ID, DESCRIPTION,
					HEALTH, HOURS_TO_EXPIRE, HOURS_TO_REPAIR, HOURS_TO_UPGRADE, ID, IS_AVAILABLE,
					LEVEL, METASCORE, NAME };
		}
	}
}
