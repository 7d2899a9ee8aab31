/*
 * Holds one immutable row giving the cost tied to an inventory expansion level, read by fromCursor
 * from a cursor whose columns follow ColumnName order: cost at 0, expansion_level at 1 and id at
 * 2.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class GeneralInventoryExpansion extends DatabaseRow {

    private static final long   serialVersionUID = 8993396220251460421L;

	/**
	 * Kept in ColumnName order so that the projected column positions match the ordinals
	 * fromCursor reads.
	 */
	public static final String[] columnNames = {ColumnName.COST.getColumnName(), ColumnName.EXPANSION_LEVEL.getColumnName(), ColumnName.ID.getColumnName()};

	public final int   cost;
	public final int   expansionLevel;
	public final int   id;

	public GeneralInventoryExpansion(final int cost, final int expansionLevel, final int id) {
			this.cost = cost;
			this.expansionLevel = expansionLevel;
			this.id = id;
	}

	public static GeneralInventoryExpansion fromCursor(final Cursor cursor) {
		final int _cost = cursor.getInt(ColumnName.COST.ordinal());
		final int _expansionLevel = cursor.getInt(ColumnName.EXPANSION_LEVEL.ordinal());
		final int _id = cursor.getInt(ColumnName.ID.ordinal());
		return new GeneralInventoryExpansion(_cost, _expansionLevel, _id);
	}

	public enum ColumnName {

		COST("cost"), EXPANSION_LEVEL("expansion_level"), ID("id");

		public final String columnName;

		ColumnName(final String cn) {
			columnName = cn;
		}

		/**
		 * Returns a new array on each call, in the same order as the enum declaration.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { COST, EXPANSION_LEVEL, ID };
		}

		public String getColumnName() {
			return columnName;
		}
	}
}
