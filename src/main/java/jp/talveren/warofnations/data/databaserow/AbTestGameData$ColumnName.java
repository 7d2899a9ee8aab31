/*
 * Maps each column of the ab_test_game_data table to its exact name string, declared in
 * alphabetical order of those names.
 */
package jp.talveren.warofnations.data.databaserow;

public enum AbTestGameData$ColumnName {
    AB_TEST("ab_test"), AB_TEST_GROUP("ab_test_group"), ID("id"), IS_AVAILABLE("is_available"), TARGET_ID(
                    "target_id"), TARGET_PROPERTY("target_property"), TARGET_PROPERTY_TYPE("target_property_type"), TARGET_TABLE(
                    "target_table"), UPDATED_VALUE("updated_value");
    private final String columnName;

    AbTestGameData$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Returns the raw column string, e.g. TARGET_TABLE gives "target_table".
     */
    public String getName() {
        return columnName;
    }
}
