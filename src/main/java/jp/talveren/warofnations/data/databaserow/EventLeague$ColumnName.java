/*
 * Maps each league table column to the name string EventLeague lists in its PROJECTION; getName
 * returns it unchanged.
 */
package jp.talveren.warofnations.data.databaserow;

public enum EventLeague$ColumnName {
	BASE_CACHE_KEY("base_cache_key"),
	ID("id"),
	IS_AVAILABLE("is_available"),
	LEAGUE_ID("league_id"),
	NAME("name"),
	SIZE("size"),
	TIER("tier");
	
	private final String columnName;
	
	private EventLeague$ColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public String getName() {
		return this.columnName;
	}
}
