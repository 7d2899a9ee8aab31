/*
 * Enumerates the thirteen columns of the random_timed_reward table, each bound to its literal
 * column name; RandomTimedReward assembles its PROJECTION by calling getName on every constant in
 * the same order.
 */
package jp.talveren.warofnations.data.databaserow;

public enum RandomTimedReward$ColumnName {
    COLLECT_COUNT("collect_count"),
    FOOD_REWARD("food_reward"),
    ID("id"),
    IRON_REWARD("iron_reward"),
    IS_AVAILABLE("is_available"),
    LOOT_GROUP_ID("loot_group_id"),
    MAX_COLLECT_MINUTES("max_collect_minutes"),
    MIN_COLLECT_MINUTES("min_collect_minutes"),
    MONEY_REWARD("money_reward"),
    OIL_REWARD("oil_reward"),
    PLAYER_LEVEL("player_level"),
    TITANIUM_REWARD("titanium_reward"),
    URANIUM_REWARD("uranium_reward");

    private final String columnName;

    private RandomTimedReward$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }

}
