/*
 * Turns one buff row from an Android Cursor into an immutable Buff with seventeen fields. The
 * query must return columns in ColumnName order, which columnNames lists. fromCursorWithOffset
 * then reads each value at the constant's ordinal plus an offset, so one routine serves a cursor
 * holding only buff columns (fromCursor, offset 0) or one where they follow other columns. The two
 * flags are read as integers and become booleans by comparison with zero, and duration and value
 * are read as floats.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Buff extends DatabaseRow {

	private static final long serialVersionUID = 572640126413980628L;

	/**
	 * Ordinal order doubles as cursor column order. When adding a column, put it in the same place
	 * here, in allColumns and in columnNames.
	 */
	public enum ColumnName {
		BASE_CACHE_KEY("base_cache_key"),
		BUFF_CATEGORY("buff_category"),
		BUFF_TYPE("buff_type"),
		DISPLAY_NAME("display_name"),
		DISPLAY_ORDER("display_order"),
		DURATION_HOURS("duration_hours"),
		EFFECT_TYPE("effect_type"),
		EFFECT_TYPE_NAME("effect_type_name"),
		ID("id"),
		IS_AVAILABLE("is_available"),
		IS_WD_NORMALIZED("is_wd_normalized"),
		MAX_STACK_COUNT("max_stack_count"),
		NAME("name"),
		TARGET_TYPE("target_type"),
		VALUE("value"),
		VALUE_TYPE("value_type"),
		BUFF_DESCRIPTION("buff_description");

		public final String columnName;

		ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}

		public static ColumnName[] allColumns() {
			return new ColumnName[] { 
				BASE_CACHE_KEY,
				BUFF_CATEGORY,
				BUFF_TYPE,
				DISPLAY_NAME,
				DISPLAY_ORDER,
				DURATION_HOURS,
				EFFECT_TYPE,
				EFFECT_TYPE_NAME,
				ID,
				IS_AVAILABLE,
				IS_WD_NORMALIZED,
				MAX_STACK_COUNT,
				NAME,
				TARGET_TYPE,
				VALUE,
				VALUE_TYPE,
				BUFF_DESCRIPTION
			};
		}
	}

	/**
	 * Same order as the enum, so passing this as the projection yields the column positions
	 * fromCursorWithOffset expects.
	 */
	public static final String[] columnNames = {
		ColumnName.BASE_CACHE_KEY.getColumnName(), 
		ColumnName.BUFF_CATEGORY.getColumnName(), 
		ColumnName.BUFF_TYPE.getColumnName(), 
		ColumnName.DISPLAY_NAME.getColumnName(), 
		ColumnName.DISPLAY_ORDER.getColumnName(), 
		ColumnName.DURATION_HOURS.getColumnName(), 
		ColumnName.EFFECT_TYPE.getColumnName(), 
		ColumnName.EFFECT_TYPE_NAME.getColumnName(), 
		ColumnName.ID.getColumnName(), 
		ColumnName.IS_AVAILABLE.getColumnName(), 
		ColumnName.IS_WD_NORMALIZED.getColumnName(), 
		ColumnName.MAX_STACK_COUNT.getColumnName(), 
		ColumnName.NAME.getColumnName(), 
		ColumnName.TARGET_TYPE.getColumnName(),
		ColumnName.VALUE.getColumnName(),
		ColumnName.VALUE_TYPE.getColumnName(),
		ColumnName.BUFF_DESCRIPTION.getColumnName()
	};
	
	public final String baseCacheKey;
	public final String buffCategory;
	public final int buffType;
	public final String displayName;
	public final int displayOrder;
	/**
	 * Read with getFloat, so fractional hours such as 0.5 are kept.
	 */
	public final float durationHours;
	public final String effectType;
	public final String effectTypeName;
	public final int id;
	public final boolean isAvailable;
	public final boolean isWdNormalized;
	public final int maxStackCount;
	public final String name;
	public final String targetType;
	public final float value;
	public final String valueType;
	public final String buffDescription;

	public Buff(String baseCacheKey, String buffCategory, int buffType, String displayName, int displayOrder, float durationHours, String effectType, String effectTypeName, int id, boolean isAvailable, boolean isWdNormalized, int maxStackCount, String name, String targetType, float value, String valueType, String buffDescription) {
		this.baseCacheKey = baseCacheKey;
		this.buffCategory = buffCategory;
		this.buffType = buffType;
		this.displayName = displayName;
		this.displayOrder = displayOrder;
		this.durationHours = durationHours;
		this.effectType = effectType;
		this.effectTypeName = effectTypeName;
		this.id = id;
		this.isAvailable = isAvailable;
		this.isWdNormalized = isWdNormalized;
		this.maxStackCount = maxStackCount;
		this.name = name;
		this.targetType = targetType;
		this.value = value;
		this.valueType = valueType;
		this.buffDescription = buffDescription;
	}

	public static Buff fromCursor(Cursor cursor) {
		return fromCursorWithOffset(cursor, 0);
	}

	/**
	 * Example: if a query selects BltDungeonNode.columnNames (eleven names) and then these, pass
	 * offset 11, and ID (ordinal 8) is read from column 19. The row then spans columns offset to
	 * offset + 16. The cursor must already be on the wanted row.
	 */
	public static Buff fromCursorWithOffset(Cursor cursor, int offset) {
		String baseCacheKey = cursor.getString(offset + ColumnName.BASE_CACHE_KEY.ordinal());
		String buffCategory = cursor.getString(offset + ColumnName.BUFF_CATEGORY.ordinal());
		int buffType = cursor.getInt(offset + ColumnName.BUFF_TYPE.ordinal());
		String displayName = cursor.getString(offset + ColumnName.DISPLAY_NAME.ordinal());
		int displayOrder = cursor.getInt(offset + ColumnName.DISPLAY_ORDER.ordinal());
		float durationHours = cursor.getFloat(offset + ColumnName.DURATION_HOURS.ordinal());
		String effectType = cursor.getString(offset + ColumnName.EFFECT_TYPE.ordinal());
		String effectTypeName = cursor.getString(offset + ColumnName.EFFECT_TYPE_NAME.ordinal());
		int id = cursor.getInt(offset + ColumnName.ID.ordinal());
		// Both flags use the same rule: any non-zero integer means true.
		boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
		boolean isWdNormalized = cursor.getInt(offset + ColumnName.IS_WD_NORMALIZED.ordinal()) != 0;
		int maxStackCount = cursor.getInt(offset + ColumnName.MAX_STACK_COUNT.ordinal());
		String name = cursor.getString(offset + ColumnName.NAME.ordinal());
		String targetType = cursor.getString(offset + ColumnName.TARGET_TYPE.ordinal());
		float value = cursor.getFloat(offset + ColumnName.VALUE.ordinal());
		String valueType = cursor.getString(offset + ColumnName.VALUE_TYPE.ordinal());
		String buffDescription = cursor.getString(offset + ColumnName.BUFF_DESCRIPTION.ordinal());
		
		return new Buff(baseCacheKey, buffCategory, buffType, displayName, displayOrder, durationHours, effectType, effectTypeName, id, isAvailable, isWdNormalized, maxStackCount, name, targetType, value, valueType, buffDescription);
	}	

}
