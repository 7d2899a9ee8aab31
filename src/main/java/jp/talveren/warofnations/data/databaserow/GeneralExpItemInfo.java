/*
 * Holds one immutable row describing an experience item, built by fromCursor from a cursor whose
 * columns follow ColumnName declaration order. Each field is read at its constant's ordinal, from
 * exp_given at column 0 through war_room_training_type at column 5, and the values go straight
 * into the constructor in that same order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class GeneralExpItemInfo extends DatabaseRow {

    private static final long   serialVersionUID = 6558248889383151560L;

	/**
	 * Kept in the same order as the ColumnName constants, so a cursor built from these names has
	 * the layout fromCursor expects.
	 */
	public static final String[] columnNames = {ColumnName.EXP_GIVEN.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.ITEM_ID.getColumnName(), ColumnName.WAR_ROOM_SLOT_ID.getColumnName(), ColumnName.WAR_ROOM_TRAINING_TYPE.getColumnName()};

	public final int   expGiven;
	public final int   id;
	public final float   isAvailable;
	public final int   itemId;
	public final int   warRoomSlotId;
	public final int   warRoomTrainingType;

	public GeneralExpItemInfo(final int expGiven, final int id, final float isAvailable, final int itemId, final int warRoomSlotId, final int warRoomTrainingType) {
			this.expGiven = expGiven;
			this.id = id;
			this.isAvailable = isAvailable;
			this.itemId = itemId;
			this.warRoomSlotId = warRoomSlotId;
			this.warRoomTrainingType = warRoomTrainingType;
	}

	public static GeneralExpItemInfo fromCursor(final Cursor cursor) {
		// Reads by ordinal alone: a cursor with extra leading columns or a different order would
		// put the wrong values into every field, because no column name is looked up.
		final int _expGiven = cursor.getInt(ColumnName.EXP_GIVEN.ordinal());
		final int _id = cursor.getInt(ColumnName.ID.ordinal());
		final float _isAvailable = cursor.getFloat(ColumnName.IS_AVAILABLE.ordinal());
		final int _itemId = cursor.getInt(ColumnName.ITEM_ID.ordinal());
		final int _warRoomSlotId = cursor.getInt(ColumnName.WAR_ROOM_SLOT_ID.ordinal());
		final int _warRoomTrainingType = cursor.getInt(ColumnName.WAR_ROOM_TRAINING_TYPE.ordinal());
		return new GeneralExpItemInfo(_expGiven, _id, _isAvailable, _itemId, _warRoomSlotId, _warRoomTrainingType);
	}

	public enum ColumnName {

		EXP_GIVEN("exp_given"), ID("id"), IS_AVAILABLE("is_available"), ITEM_ID("item_id"), WAR_ROOM_SLOT_ID("war_room_slot_id"), WAR_ROOM_TRAINING_TYPE("war_room_training_type");

		public final String columnName;

		ColumnName(final String cn) {
			columnName = cn;
		}

		/**
		 * Returns a new array on each call, in declaration order, so callers may change it freely.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { EXP_GIVEN, ID, IS_AVAILABLE, ITEM_ID, WAR_ROOM_SLOT_ID, WAR_ROOM_TRAINING_TYPE };
		}

		public String getColumnName() {
			return columnName;
		}
	}
}
