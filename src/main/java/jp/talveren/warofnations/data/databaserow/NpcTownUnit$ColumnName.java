/*
 * Enumerates the columns of the npc_town_unit table, each constant carrying its literal column
 * name, and NpcTownUnit builds its PROJECTION by calling getName on every constant in declaration
 * order.
 */
package jp.talveren.warofnations.data.databaserow;

public enum NpcTownUnit$ColumnName {
    AMOUNT("amount"),
    ID("id"),
    INNER_RADIUS("inner_radius"),
    INNER_RADIUS_PERCENTAGE("inner_radius_percentage"),
    NUM_RESOURCES("num_resources"),
    NUM_RINGS("num_rings"),
    OUTER_RADIUS("outer_radius"),
    OUTER_RADIUS_PERCENTAGE("outer_radius_percentage"),
    UNIT_ID("unit_id");

    private final String columnName;

    private NpcTownUnit$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }

}
