/*
 * Maps each depletable_resource_count column to its exact name, in alphabetical order, so
 * INNER_RADIUS precedes IS_AVAILABLE; getName returns the string.
 */
package jp.talveren.warofnations.data.databaserow;

public enum DepletableResourceCount$ColumnName {
    COUNT("count"), ID("id"), INNER_RADIUS("inner_radius"), IS_AVAILABLE("is_available"), NAME("name"), OUTER_RADIUS(
                    "outer_radius");
    private final String columnName;

    DepletableResourceCount$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }
}
