/*
 * Maps each npc_hex_tech column to its exact name, in alphabetical order, so each radius column is
 * followed by its _percentage column; getName returns the string.
 */
package jp.talveren.warofnations.data.databaserow;

public enum NpcHexTech$ColumnName {
    ID("id"), INNER_RADIUS("inner_radius"), INNER_RADIUS_PERCENTAGE("inner_radius_percentage"), OUTER_RADIUS("outer_radius"), OUTER_RADIUS_PERCENTAGE(
                    "outer_radius_percentage"), TECH_ID("tech_id");
    private final String columnName;

    NpcHexTech$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }
}
