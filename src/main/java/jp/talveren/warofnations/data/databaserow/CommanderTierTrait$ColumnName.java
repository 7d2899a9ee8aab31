/*
 * Maps each commander_tier_trait column to its exact name, in alphabetical order, so MAX_BONUS
 * precedes MIN_BONUS; getName returns the string.
 */
package jp.talveren.warofnations.data.databaserow;

public enum CommanderTierTrait$ColumnName {
    COMMANDER_ID("commander_id"), ID("id"), IS_AVAILABLE("is_available"), MAX_BONUS("max_bonus"), MIN_BONUS(
                    "min_bonus"), TIER("tier"), TRAIT_ID("trait_id");
    private final String columnName;

    CommanderTierTrait$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }
}
