/*
 * Describes one database row. ColumnName maps each constant to its column string, and columnNames
 * lists those strings in declaration order. The final fields hold one row's values, set once by
 * the constructor.
 */
package jp.talveren.warofnations.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class Invasion extends DatabaseRow {
	/*
	 * Database Table Column Names
	 */
	public static enum ColumnName {
		COMMANDER_WITH_STATS_ID("commander_with_stats_id"), ID("id"), INVASION_ID("invasion_id"), IS_AVAILABLE("is_available"), MAX_SECONDS_TO_ARRIVE("max_seconds_to_arrive"), MIN_SECONDS_TO_ARRIVE(
			"min_seconds_to_arrive"), POINTS_AWARDED("points_awarded"), UNITS("units"), WAVE_ID("wave_id");
		private final String columnName;

		private ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}
	}

	/**
	 * Same order as the enum, which is also the order of the field declarations and constructor
	 * parameters.
	 */
	public static final String[] columnNames = { ColumnName.COMMANDER_WITH_STATS_ID.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.INVASION_ID.getColumnName(),
		ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.MAX_SECONDS_TO_ARRIVE.getColumnName(), ColumnName.MIN_SECONDS_TO_ARRIVE.getColumnName(),
		ColumnName.POINTS_AWARDED.getColumnName(), ColumnName.UNITS.getColumnName(), ColumnName.WAVE_ID.getColumnName() };

	public final int commanderWithStatsId;
	public final int id;
	public final int invasionId;
	/**
	 * Stored as an int like the other numeric columns, not as a boolean.
	 */
	public final int isAvailable;
	public final int maxSecondsToArrive;
	public final int minSecondsToArrive;
	public final int pointsAwarded;
	public final String units;
	public final int waveId;

	/**
	 * Takes values in the same order as columnNames; every field is final, so a row cannot change
	 * after construction.
	 */
	public Invasion(int commanderWithStatsId, int id, int invasionId, int isAvailable, int maxSecondsToArrive, int minSecondsToArrive, int pointsAwarded, String units, int waveId) {
		this.commanderWithStatsId = commanderWithStatsId;
		this.id = id;
		this.invasionId = invasionId;
		this.isAvailable = isAvailable;
		this.maxSecondsToArrive = maxSecondsToArrive;
		this.minSecondsToArrive = minSecondsToArrive;
		this.pointsAwarded = pointsAwarded;
		this.units = units;
		this.waveId = waveId;
	}
}
