/*
 * Holds one default guild rank row as an immutable object read from an Android Cursor. fromCursor
 * reads each value at its ColumnName ordinal with no offset, so DESCRIPTION comes from index 0 and
 * RANK_TAG from index 5. columnNames gives the matching projection order for a query.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class GuildDefaultRankList extends DatabaseRow {

	private static final long serialVersionUID = 1197282126149041747L;

	public final String description;
	public final int id;
	public final boolean isDefault;
	/**
	 * Kept as the raw column text; nothing in this class parses it.
	 */
	public final String permissions;
	public final int rankOrder;
    public final String rankTag;

	public GuildDefaultRankList(String description, int id, boolean isDefault,
            String permissions, int rankOrder, String rankTag) {
		this.description = description;
		this.id = id;
		this.isDefault = isDefault;
		this.permissions = permissions;
		this.rankOrder = rankOrder;
        this.rankTag = rankTag;
	}

	/**
	 * @param c
	 * @return Objectified GuildDefaultRankList
	 */
	public static GuildDefaultRankList fromCursor(Cursor c) {
		String description = c.getString(ColumnName.DESCRIPTION.ordinal());
		int id = c.getInt(ColumnName.ID.ordinal());
		// Any nonzero value marks the rank as default; zero means it is not.
		boolean isDefault = c.getInt(ColumnName.IS_DEFAULT.ordinal()) != 0;
		String permissions = c.getString(ColumnName.PERMISSIONS.ordinal());
		int rankOrder = c.getInt(ColumnName.RANK_ORDER.ordinal());
        // RANK_TAG is the last column at index 5, so the cursor needs at least six columns laid
        // out in enum order.
        String rankTag = c.getString(ColumnName.RANK_TAG.ordinal());

		return new GuildDefaultRankList(description, id, isDefault, permissions, rankOrder, rankTag);
	}

	/**
	 * The static table column names array.
	 */
	public static final String[] columnNames = { ColumnName.DESCRIPTION.getColumnName(),
		ColumnName.ID.getColumnName(), ColumnName.IS_DEFAULT.getColumnName(),
            ColumnName.PERMISSIONS.getColumnName(), ColumnName.RANK_ORDER.getColumnName(),
            ColumnName.RANK_TAG.getColumnName() };

	/**
	 * A indexed enumeration of the {@link GuildDefaultRankList} columns; the
	 * ordinal is the column index in the cursor.
	 * 
	 */
	public enum ColumnName {
		/**
		 * Ordinals 0 to 5 are the cursor indexes fromCursor uses; keep this order in step with
		 * columnNames and allColumns.
		 */
		DESCRIPTION("description"), ID("id"), IS_DEFAULT("is_default"), PERMISSIONS("permissions"), RANK_ORDER(
				"rank_order"), RANK_TAG("rank_tag");

		public final String columnName;

		private ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return columnName;
		}

		public static ColumnName[] allColumns() {
			return new ColumnName[] { DESCRIPTION, ID, IS_DEFAULT, PERMISSIONS, RANK_ORDER, RANK_TAG };
		}
	}
}
