/*
 * Maps each news table column to the name string GameNews places in its PROJECTION; getName
 * returns it unchanged.
 */
package jp.talveren.warofnations.data.databaserow;

public enum GameNews$ColumnName {
	ACTION("action"),
	BODY("body"),
	BUTTON("button"),
	DURATION_HOURS("duration_hours"),
	ID("id"),
	START_TIME("start_time"),
	SUBTITLE("subtitle"),
	TITLE("title");
	
	private final String columnName;
	
	private GameNews$ColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public String getName() {
		return this.columnName;
	}
}
