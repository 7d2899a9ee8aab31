/*
 * Holds one immutable row of settings for a conquest event: limits on armies and defensive
 * consumables, point and reward references, a curve id and a war duration in minutes. fromCursor
 * reads from column 0, while fromCursorAtOffset shifts every read by a fixed offset, so the same
 * columns can be taken from the middle of a wider cursor. Each field's column is its ColumnName
 * ordinal plus the offset, so the eight columns must be contiguous and in enum order.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class GlobalConquestEvent extends DatabaseRow {

    private static final long   serialVersionUID = 1847812522401796153L;

	/**
	 * Column names in ordinal order; placed after any columns of another table in a query, they
	 * give the layout that fromCursorAtOffset reads at that table's width.
	 */
	public static final String[] columnNames = {ColumnName.EVENT_ID.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.MAX_ARMIES.getColumnName(), ColumnName.MAX_DEFENSIVE_CONSUMABLES.getColumnName(), ColumnName.NODE_SCREEN_POINT_TOTAL.getColumnName(), ColumnName.NODE_SCREEN_REWARD_GROUP_ID.getColumnName(), ColumnName.STAR_POINT_CURVE_ID.getColumnName(), ColumnName.WAR_DURATION_MINUTES.getColumnName()};

	public final int   eventId;
	public final int   id;
	public final int   maxArmies;
	public final int   maxDefensiveConsumables;
	public final int   nodeScreenPointTotal;
	public final int   nodeScreenRewardGroupId;
	public final int   starPointCurveId;
	public final int   warDurationMinutes;

	public GlobalConquestEvent(final int eventId, final int id, final int maxArmies, final int maxDefensiveConsumables, final int nodeScreenPointTotal, final int nodeScreenRewardGroupId, final int starPointCurveId, final int warDurationMinutes) {
			this.eventId = eventId;
			this.id = id;
			this.maxArmies = maxArmies;
			this.maxDefensiveConsumables = maxDefensiveConsumables;
			this.nodeScreenPointTotal = nodeScreenPointTotal;
			this.nodeScreenRewardGroupId = nodeScreenRewardGroupId;
			this.starPointCurveId = starPointCurveId;
			this.warDurationMinutes = warDurationMinutes;
	}

	public static GlobalConquestEvent fromCursor(final Cursor cursor) {
		// Offset 0 puts event_id at column 0 and war_duration_minutes at column 7.
		return GlobalConquestEvent.fromCursorAtOffset(cursor, 0);
	}

	// Reads the columns starting at the given column offset, for rows joined with other tables.
	public static GlobalConquestEvent fromCursorAtOffset(final Cursor cursor, final int offset) {
		// With offset 3, event_id is read from column 3 and war_duration_minutes, ordinal 7, from
		// column 10; the caller must pass the index where these eight columns begin, and at least
		// eight columns must follow it.
		final int _eventId = cursor.getInt(ColumnName.EVENT_ID.ordinal() + offset);
		final int _id = cursor.getInt(ColumnName.ID.ordinal() + offset);
		final int _maxArmies = cursor.getInt(ColumnName.MAX_ARMIES.ordinal() + offset);
		final int _maxDefensiveConsumables = cursor.getInt(ColumnName.MAX_DEFENSIVE_CONSUMABLES.ordinal() + offset);
		final int _nodeScreenPointTotal = cursor.getInt(ColumnName.NODE_SCREEN_POINT_TOTAL.ordinal() + offset);
		final int _nodeScreenRewardGroupId = cursor.getInt(ColumnName.NODE_SCREEN_REWARD_GROUP_ID.ordinal() + offset);
		final int _starPointCurveId = cursor.getInt(ColumnName.STAR_POINT_CURVE_ID.ordinal() + offset);
		final int _warDurationMinutes = cursor.getInt(ColumnName.WAR_DURATION_MINUTES.ordinal() + offset);
		return new GlobalConquestEvent(_eventId, _id, _maxArmies, _maxDefensiveConsumables, _nodeScreenPointTotal, _nodeScreenRewardGroupId, _starPointCurveId, _warDurationMinutes);
	}

	public enum ColumnName {

		/**
		 * Declaration order fixes each field's column index, so inserting or moving a constant
		 * shifts every later read in fromCursorAtOffset.
		 */
		EVENT_ID("event_id"), ID("id"), MAX_ARMIES("max_armies"), MAX_DEFENSIVE_CONSUMABLES("max_defensive_consumables"), NODE_SCREEN_POINT_TOTAL("node_screen_point_total"), NODE_SCREEN_REWARD_GROUP_ID("node_screen_reward_group_id"), STAR_POINT_CURVE_ID("star_point_curve_group_id"), WAR_DURATION_MINUTES("war_duration_minutes");

		public final String columnName;

		ColumnName(final String cn) {
			columnName = cn;
		}

		/**
		 * Returns a new array on each call, in declaration order, so callers may change it without
		 * affecting others.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { EVENT_ID, ID, MAX_ARMIES, MAX_DEFENSIVE_CONSUMABLES, NODE_SCREEN_POINT_TOTAL, NODE_SCREEN_REWARD_GROUP_ID, STAR_POINT_CURVE_ID, WAR_DURATION_MINUTES };
		}

		public String getColumnName() {
			return columnName;
		}
	}
}
