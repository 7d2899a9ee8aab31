/*
 * Holds one immutable row that ties a general id to two cache key strings and a pair of level
 * bounds. It is built by fromCursor, which reads every column at its ColumnName ordinal, so the
 * cursor must present the six columns in columnNames order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class GeneralImages extends DatabaseRow {

    private static final long   serialVersionUID = 7348686819169227020L;

	public static final String[] columnNames = {ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.GENERAL_ID.getColumnName(), ColumnName.ICON_BASE_CACHE_KEY.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.MAX_LEVEL.getColumnName(), ColumnName.MIN_LEVEL.getColumnName()};

	public final String   baseCacheKey;
	public final int   generalId;
	public final String   iconBaseCacheKey;
	public final int   id;
	public final int   maxLevel;
	public final int   minLevel;

	public GeneralImages(final String baseCacheKey, final int generalId, final String iconBaseCacheKey, final int id, final int maxLevel, final int minLevel) {
			this.baseCacheKey = baseCacheKey;
			this.generalId = generalId;
			this.iconBaseCacheKey = iconBaseCacheKey;
			this.id = id;
			this.maxLevel = maxLevel;
			this.minLevel = minLevel;
	}

	public static GeneralImages fromCursor(final Cursor cursor) {
		// Both cache keys are read as text, at ordinals 0 and 2; the int columns fill positions 1,
		// 3, 4 and 5.
		final String _baseCacheKey = cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal());
		final int _generalId = cursor.getInt(ColumnName.GENERAL_ID.ordinal());
		final String _iconBaseCacheKey = cursor.getString(ColumnName.ICON_BASE_CACHE_KEY.ordinal());
		final int _id = cursor.getInt(ColumnName.ID.ordinal());
		// Column 4 is max_level and column 5 is min_level, and the constructor takes them in that
		// same order, max before min, so swapping either side passes the bounds into the wrong
		// fields.
		final int _maxLevel = cursor.getInt(ColumnName.MAX_LEVEL.ordinal());
		final int _minLevel = cursor.getInt(ColumnName.MIN_LEVEL.ordinal());
		return new GeneralImages(_baseCacheKey, _generalId, _iconBaseCacheKey, _id, _maxLevel, _minLevel);
	}

	public enum ColumnName {

		BASE_CACHE_KEY("base_cache_key"), GENERAL_ID("general_id"), ICON_BASE_CACHE_KEY("icon_base_cache_key"), ID("id"), MAX_LEVEL("max_level"), MIN_LEVEL("min_level");

		public final String columnName;

		ColumnName(final String cn) {
			columnName = cn;
		}

		public static ColumnName[] allColumns() {
			return new ColumnName[] { BASE_CACHE_KEY, GENERAL_ID, ICON_BASE_CACHE_KEY, ID, MAX_LEVEL, MIN_LEVEL };
		}

		public String getColumnName() {
			return columnName;
		}
	}
}
