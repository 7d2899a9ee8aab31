/*
 * Maps each column of the building_type table to its exact name, in alphabetical order; getName
 * returns that string.
 */
package jp.talveren.warofnations.data.databaserow;

public enum BuildingType$ColumnName {
    ID("id"), IS_AVAILABLE("is_available"), MAX_OWNABLE_BASE("max_ownable_base"), NAME("name");
    private final String columnName;

    BuildingType$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }
}
