/*
 * Maps each column of the allied_speedup_reward table to its exact name string, listed in
 * alphabetical order of those names, which PROJECTION in AlliedSpeedupReward repeats.
 */
package jp.talveren.warofnations.data.databaserow;

public enum AlliedSpeedupReward$ColumnName {
    FOOD_REWARD("food_reward"), HELP_COUNT("help_count"), ID("id"), IRON_REWARD("iron_reward"), IS_AVAILABLE(
                    "is_available"), LOOT_GROUP_ID("loot_group_id"), MONEY_REWARD("money_reward"), OIL_REWARD(
                    "oil_reward"), PLAYER_LEVEL("player_level"), TITANIUM_REWARD("titanium_reward"), URANIUM_REWARD(
                    "uranium_reward");
    private final String columnName;

    AlliedSpeedupReward$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Returns the raw string, e.g. "loot_group_id".
     */
    public String getName() {
        return columnName;
    }
}
