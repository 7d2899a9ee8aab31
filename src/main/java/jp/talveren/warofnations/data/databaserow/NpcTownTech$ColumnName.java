/*
 * Maps each of the eight npc_town_tech columns to its exact name, in alphabetical order, so
 * tech_id comes last; getName returns the string.
 */
package jp.talveren.warofnations.data.databaserow;

public enum NpcTownTech$ColumnName {
    ID("id"), INNER_RADIUS("inner_radius"), INNER_RADIUS_PERCENTAGE("inner_radius_percentage"), NUM_RESOURCES("num_resources"), NUM_RINGS(
                    "num_rings"), OUTER_RADIUS("outer_radius"), OUTER_RADIUS_PERCENTAGE("outer_radius_percentage"), TECH_ID("tech_id");
    private final String columnName;

    NpcTownTech$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }
}
