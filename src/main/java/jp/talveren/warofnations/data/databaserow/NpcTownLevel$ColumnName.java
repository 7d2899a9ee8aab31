/*
 * Maps each of the fourteen npc_town_level columns to its exact name, in alphabetical order, so
 * the six max_ resource columns sit together between level and num_resources; getName returns the
 * string.
 */
package jp.talveren.warofnations.data.databaserow;

public enum NpcTownLevel$ColumnName {
    ID("id"), INNER_RADIUS("inner_radius"), INNER_RADIUS_PERCENTAGE("inner_radius_percentage"), LEVEL("level"), MAX_FUEL(
                    "max_fuel"), MAX_IRON("max_iron"), MAX_MONEY("max_money"), MAX_OIL("max_oil"), MAX_TITANIUM("max_titanium"), MAX_URANIUM(
                    "max_uranium"), NUM_RESOURCES("num_resources"), NUM_RINGS("num_rings"), OUTER_RADIUS("outer_radius"), OUTER_RADIUS_PERCENTAGE(
                    "outer_radius_percentage");
    private final String columnName;

    NpcTownLevel$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }
}
