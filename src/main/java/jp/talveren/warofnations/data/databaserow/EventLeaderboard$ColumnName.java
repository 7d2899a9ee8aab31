/*
 * Maps each column of the leaderboard event table to the exact name string used when querying it;
 * getName returns that string unchanged.
 */
package jp.talveren.warofnations.data.databaserow;

public enum EventLeaderboard$ColumnName {
	DISPLAY_ORDER("display_order"),
	DISPLAY_TYPE("display_type"),
	DURING_DESCRIPTION("during_description"),
	ID("id"),
	IS_ACTIVE("is_active"),
	LEADERBOARD_DESCRIPTION("leaderboard_description"),
	LEAGUE_ID("league_id"),
	LEAGUE_METRIC("league_metric"),
	LOCK_GUILD_LEAVE("lock_guild_leave"),
	METRIC("metric"),
	METRIC_NAME("metric_name"),
	NAME("name"),
	POSTEVENT_POPUP_HOURS("postevent_popup_hours"),
	PRE_DESCRIPTION("pre_description"),
	PREEVENT_POPUP_HOURS("preevent_popup_hours"),
	RECURRENCE("recurrence"),
	RECURRENCE_END_TIME("recurrence_end_time"),
	RECURRENCE_START_TIME("recurrence_start_time"),
	TITLE("title"),
	TRACK_DURATION_HOURS("track_duration_hours"),
	TYPE("type"),
	WAR_DURATION_MINUTES("war_duration_minutes"),
	WD_STAMINA_REFILL_GOLD_COST("wd_stamina_refill_gold_cost"),
	WINNER_DESCRIPTION("winner_description");
	
	/**
	 * Set once per constant by the constructor; EventLeaderboard copies these strings into its
	 * PROJECTION array, so changing one here changes the column that class requests.
	 */
	private final String columnName;
	
	private EventLeaderboard$ColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public String getName() {
		return this.columnName;
	}
}
