/*
 * Holds one guild town phase row as an immutable object read from an Android Cursor. fromCursor
 * reads six columns at indexes 0 to 5, taken from the ColumnName ordinals with no offset. It turns
 * is_available into a boolean and passes the values to the constructor in order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Objectified {@link GuildTownPhase}
 *
 */
public class GuildTownPhase extends DatabaseRow {

	private static final long serialVersionUID = 5837090277274697959L;

	public final String baseCacheKey;
	public final int bonusBuffId;
	public final int id;
	public final boolean isAvailable;
	public final int metascore;
	public final int phase;


	public GuildTownPhase(String baseCacheKey, int bonusBuffId, int id, boolean isAvailable,
            int metascore, int phase) {
		this.baseCacheKey = baseCacheKey;
		this.bonusBuffId = bonusBuffId;
		this.id = id;
		this.isAvailable = isAvailable;
		this.metascore = metascore;
		this.phase = phase;
	}

	/**
	 * @param c
	 * @return Objectified GuildTownPhase
	 */
	public static GuildTownPhase fromCursor(Cursor c) {
		// The cursor must already sit on a row whose first six columns follow the columnNames
		// order, because the reads use fixed indexes and never look up a column by name.
		String baseCacheKey = c.getString(ColumnName.BASE_CACHE_KEY.ordinal());
		int bonusBuffId = c.getInt(ColumnName.BONUS_BUFF_ID.ordinal());
		int id = c.getInt(ColumnName.ID.ordinal());
		// A nonzero value becomes true, and zero becomes false.
		boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		int metascore = c.getInt(ColumnName.METASCORE.ordinal());
		int phase = c.getInt(ColumnName.PHASE.ordinal());

		return new GuildTownPhase(baseCacheKey, bonusBuffId, id, isAvailable, metascore, phase);
	}

	/**
	 * The static table column names array.
	 */
	public static final String[] columnNames = { ColumnName.BASE_CACHE_KEY.getColumnName(),
		ColumnName.BONUS_BUFF_ID.getColumnName(), ColumnName.ID.getColumnName(),
		ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.METASCORE.getColumnName(),
		ColumnName.PHASE.getColumnName() };

	/**
	 * A indexed enumeration of the {@link GuildTownPhase} columns; the ordinal
	 * is the column index in the cursor.
	 * 
	 */
	public enum ColumnName {
		/**
		 * Declaration order sets the index each field is read from, BASE_CACHE_KEY at 0 through
		 * PHASE at 5; reordering these constants moves every later read.
		 */
		BASE_CACHE_KEY("base_cache_key"), BONUS_BUFF_ID("bonus_buff_id"), ID("id"), IS_AVAILABLE(
				"is_available"), METASCORE("metascore"), PHASE("phase");

		public final String columnName;

		private ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return columnName;
		}

		/**
		 * Builds a new array on each call, in declaration order.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { BASE_CACHE_KEY, BONUS_BUFF_ID, ID, IS_AVAILABLE, METASCORE,
					PHASE };
		}
	}
}
