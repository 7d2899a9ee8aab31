/*
 * Maps each reward table column to the name string that EventLeaderboardReward puts into its
 * PROJECTION; getName returns it unchanged.
 */
package jp.talveren.warofnations.data.databaserow;

public enum EventLeaderboardReward$ColumnName {
	BASE_CACHE_KEY("base_cache_key"),
	EVENT_LEADERBOARD_ID("event_leaderboard_id"),
	EVENT_LEAGUE_ID("event_league_id"),
	ID("id"),
	IS_ACTIVE("is_active"),
	LOOT_GROUP_ID("loot_group_id"),
	MAX_RANKING("max_ranking");
	
	private final String columnName;
	
	private EventLeaderboardReward$ColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public String getName() {
		return this.columnName;
	}
}
