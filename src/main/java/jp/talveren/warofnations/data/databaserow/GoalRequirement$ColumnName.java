/*
 * Maps each goal requirement column to the name string used in queries; getName returns the string
 * unchanged. GoalRequirement lists these names in its PROJECTION in this declaration order, so
 * changing a string here changes the column that class requests.
 */
package jp.talveren.warofnations.data.databaserow;

public enum GoalRequirement$ColumnName {
	AREA_ID("area_id"),
	DESCRIPTION("description"),
	FB_CREDIT_COST("fb_credit_cost"),
	GOAL_ID("goal_id"),
	GOLD_COST("gold_cost"),
	ICON("icon"),
	ID("id"),
	IS_CONSUMED("is_consumed"),
	NUM_REQUIRED("num_required"),
	REQUIRED_VALUE("required_value"),
	SHOWME_DISTANCE_FROM_CENTER("showme_distance_from_center"),
	SHOWME_IS_EXPERIMENTAL("showme_is_experimental"),
	SHOWME_IS_NPC("showme_is_npc"),
	SHOWME_LEVEL("showme_level"),
	SHOWME_TARGET_ID("showme_target_id"),
	SHOWME_TEXT("showme_text"),
	SHOWME_TYPE("showme_type"),
	SHOWME_ZOOM("showme_zoom"),
	TARGET_ARROW_ID("target_arrow_id"),
	TARGET_ID("target_id"),
	TARGET_JSON("target_json"),
	TARGET_TYPE("target_type"),
	TYPE("type");
	
	private final String columnName;
	
	private GoalRequirement$ColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public String getName() {
		return this.columnName;
	}
}
