package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Objectified {@link GoalMastery}
 *
 */
public class GoalMastery extends DatabaseRow {

	private static final long serialVersionUID = 2506584234972556794L;

	public final int id;
	public final int commanderId;
	public final int implant1Buff;
	public final int implant2Buff;
	public final int implant3Buff;
	public final int implant4Buff;

	/**
	 * Six int parameters in a row, so swapped arguments compile without complaint.
	 */
	public GoalMastery(int id, int commanderId, int implant1Buff, int implant2Buff,
            int implant3Buff, int implant4Buff) {
		this.id = id;
		this.commanderId = commanderId;
		this.implant1Buff = implant1Buff;
		this.implant2Buff = implant2Buff;
		this.implant3Buff = implant3Buff;
		this.implant4Buff = implant4Buff;
	}

	/**
	 * @param c
	 * @return Objectified GoalMastery
	 */
	public static GoalMastery fromCursor(Cursor c) {
		return fromCursorAt(c, 0);
	}

	/**
	 * Parses an GoalMastery out of the specified cursor, starting at the cursors
	 * current position and offset
	 * 
	 * @param c
	 * @param offset
	 *          The ColumnName offset, for example if you offset 1 you are
	 *          skipping the first item that is normally grabbed from the cursor.
	 * @return Objectified GoalMastery
	 */
	public static GoalMastery fromCursorAt(Cursor c, int offset) {
		// The index is ordinal plus offset, the same sum as on the last line. For example, if a
		// query places the 38 Goal columns first, offset 38 reads id from column 38 and
		// implant4Buff from column 43.
		int id = c.getInt(ColumnName.ID.ordinal() + offset);
		int commanderId = c.getInt(ColumnName.COMMANDER_ID.ordinal() + offset);
		int implant1Buff = c.getInt(ColumnName.IMPLANT_1_BUFF.ordinal() + offset);
		int implant2Buff = c.getInt(ColumnName.IMPLANT_2_BUFF.ordinal() + offset);
		int implant3Buff = c.getInt(ColumnName.IMPLANT_3_BUFF.ordinal() + offset);
		int implant4Buff = c.getInt(offset + ColumnName.IMPLANT_4_BUFF.ordinal());

		return new GoalMastery(id, commanderId, implant1Buff, implant2Buff, implant3Buff,
				implant4Buff);
	}

	/**
	 * The static table column names array.
	 */
	public static final String[] columnNames = { ColumnName.ID.getColumnName(),
		ColumnName.COMMANDER_ID.getColumnName(), ColumnName.IMPLANT_1_BUFF.getColumnName(),
		ColumnName.IMPLANT_2_BUFF.getColumnName(), ColumnName.IMPLANT_3_BUFF.getColumnName(),
		ColumnName.IMPLANT_4_BUFF.getColumnName()
    };

	/**
	 * A indexed enumeration of the {@link GoalMastery} columns; the ordinal is
	 * the column index in the cursor.
	 * 
	 */
	public enum ColumnName {
		/**
		 * Declaration order fixes the ordinals used as cursor indices. columnNames and allColumns
		 * must keep this same order.
		 */
		ID("id"), COMMANDER_ID("commander_id"), IMPLANT_1_BUFF("implant_1_buff"), IMPLANT_2_BUFF(
				"implant_2_buff"), IMPLANT_3_BUFF("implant_3_buff"), IMPLANT_4_BUFF("implant_4_buff");

		public final String columnName;

		private ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return columnName;
		}

		public static ColumnName[] allColumns() {
			return new ColumnName[] { ID, COMMANDER_ID, IMPLANT_1_BUFF, IMPLANT_2_BUFF,
					IMPLANT_3_BUFF, IMPLANT_4_BUFF };
		}
	}
}
