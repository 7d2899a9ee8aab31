/*
 * Holds one immutable row of boost weight data, built from a database cursor by fromCursor, which
 * reads each column at the ordinal of its ColumnName constant. columnNames lists the same names in
 * the same order, so a query that projects columnNames yields a cursor whose positions match those
 * reads. Reordering the enum constants moves both together.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class GeneralBoostWeight extends DatabaseRow {

    private static final long   serialVersionUID = 7864973261090111402L;

	public static final String[] columnNames = {ColumnName.BOOST_GROUP_ID.getColumnName(), ColumnName.GENERAL_BOOST_ID.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.RANK.getColumnName(), ColumnName.SCORE.getColumnName(), ColumnName.WEIGHT.getColumnName()};

	public final int   boostGroupId;
	public final int   generalBoostId;
	public final int   id;
	public final boolean   isAvailable;
	public final int   rank;
	public final int   score;
	public final int   weight;

	public GeneralBoostWeight(final int boostGroupId, final int generalBoostId, final int id, final boolean isAvailable, final int rank, final int score, final int weight) {
			this.boostGroupId = boostGroupId;
			this.generalBoostId = generalBoostId;
			this.id = id;
			this.isAvailable = isAvailable;
			this.rank = rank;
			this.score = score;
			this.weight = weight;
	}

	public static GeneralBoostWeight fromCursor(final Cursor cursor) {
		// The column index is the enum ordinal, so boost_group_id is read from column 0 and weight
		// from column 6; the cursor must already be positioned on a row.
		final int _boostGroupId = cursor.getInt(ColumnName.BOOST_GROUP_ID.ordinal());
		final int _generalBoostId = cursor.getInt(ColumnName.GENERAL_BOOST_ID.ordinal());
		final int _id = cursor.getInt(ColumnName.ID.ordinal());
		// Any nonzero stored value, such as 1 or -1, becomes true; only 0 becomes false.
		final boolean _isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
		final int _rank = cursor.getInt(ColumnName.RANK.ordinal());
		final int _score = cursor.getInt(ColumnName.SCORE.ordinal());
		final int _weight = cursor.getInt(ColumnName.WEIGHT.ordinal());
		return new GeneralBoostWeight(_boostGroupId, _generalBoostId, _id, _isAvailable, _rank, _score, _weight);
	}

	public enum ColumnName {

		BOOST_GROUP_ID("boost_group_id"), GENERAL_BOOST_ID("general_boost_id"), ID("id"), IS_AVAILABLE("is_available"), RANK("rank"), SCORE("score"), WEIGHT("weight");

		public final String columnName;

		ColumnName(final String cn) {
			columnName = cn;
		}

		/**
		 * Returns a new array on each call, in declaration order, so a caller that changes it does
		 * not affect other callers.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { BOOST_GROUP_ID, GENERAL_BOOST_ID, ID, IS_AVAILABLE, RANK, SCORE, WEIGHT };
		}

		public String getColumnName() {
			return columnName;
		}
	}
}
