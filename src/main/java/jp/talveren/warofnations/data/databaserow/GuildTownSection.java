/*
 * Holds one guild town section row as an immutable object read from an Android Cursor. fromCursor
 * reads five columns at the indexes given by the ColumnName ordinals, 0 to 4, with no offset. It
 * maps is_available to a boolean and builds the instance.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Objectified {@link GuildTownSection}
 *
 */
public class GuildTownSection extends DatabaseRow {

	private static final long serialVersionUID = 3092726958944777620L;

	public final int guildTownPhaseId;
	public final int id;
	public final boolean isAvailable;
	public final int numSpots;
	public final int sectionId;

	public GuildTownSection(int guildTownPhaseId, int id, boolean isAvailable, int numSpots,
            int sectionId) {
		this.guildTownPhaseId = guildTownPhaseId;
		this.id = id;
		this.isAvailable = isAvailable;
		this.numSpots = numSpots;
		this.sectionId = sectionId;
	}

	/**
	 * @param c
	 * @return Objectified GuildTownSection
	 */
	public static GuildTownSection fromCursor(Cursor c) {
		// The reads assume the cursor sits on a row whose first five columns match the columnNames
		// order, with GUILD_TOWN_PHASE_ID at index 0 and SECTION_ID at index 4.
		int guildTownPhaseId = c.getInt(ColumnName.GUILD_TOWN_PHASE_ID.ordinal());
		int id = c.getInt(ColumnName.ID.ordinal());
		// Any nonzero integer is read as true, and zero as false.
		boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		int numSpots = c.getInt(ColumnName.NUM_SPOTS.ordinal());
		int sectionId = c.getInt(ColumnName.SECTION_ID.ordinal());

		return new GuildTownSection(guildTownPhaseId, id, isAvailable, numSpots, sectionId);
	}

	/**
	 * The static table column names array.
	 */
	public static final String[] columnNames = { ColumnName.GUILD_TOWN_PHASE_ID.getColumnName(),
		ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(),
		ColumnName.NUM_SPOTS.getColumnName(), ColumnName.SECTION_ID.getColumnName() };

	/**
	 * A indexed enumeration of the {@link GuildTownSection} columns; the
	 * ordinal is the column index in the cursor.
	 * 
	 */
	public enum ColumnName {
		/**
		 * Reordering these constants changes every read index in fromCursor, so columnNames and
		 * allColumns must stay in the same order.
		 */
		GUILD_TOWN_PHASE_ID("guild_town_phase_id"), ID("id"), IS_AVAILABLE("is_available"), NUM_SPOTS(
				"num_spots"), SECTION_ID("section_id");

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
			return new ColumnName[] { GUILD_TOWN_PHASE_ID, ID, IS_AVAILABLE, NUM_SPOTS, SECTION_ID };
		}
	}
}
