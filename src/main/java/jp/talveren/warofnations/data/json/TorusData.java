/*
 * Holds ring-based layout settings from JSON: ring count, inner and outer radius, two ring
 * weights, jitter, distribution flags and a town total, plus a per-town list. Each field is read
 * from a single key with no checks between them. For example, totalTowns is not compared against
 * the size of townData.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class TorusData implements Serializable {

    private static final long serialVersionUID = 1482154405518504606L;

    /**
     * Read from "are_two_ring_player_towns".
     */
    public final boolean areTwoRingPlayerTowns;
    public final int circles;
    public final boolean deterministicResourcePlacement;
    public final boolean regularDistribution;
    public final int maxJitter;
    public final int innerRadius;
    public final int outerRadius;
    public final int ringWeight1;
    public final int ringWeight2;
    public final int totalTowns;
    public final List<TownData> townData;

    public TorusData(JSONObject json) {
        this.areTwoRingPlayerTowns = JsonParser.optBoolean(json, "are_two_ring_player_towns");
        this.circles = JsonParser.optInt(json, "circles");
        this.deterministicResourcePlacement = JsonParser.optBoolean(json, "deterministic_resource_placement");
        // Read from "is_regular_distribution"; the "is_" prefix is dropped in the field name.
        this.regularDistribution = JsonParser.optBoolean(json, "is_regular_distribution");
        this.maxJitter = JsonParser.optInt(json, "max_jitter");
        // Read from "radius_inner" and "radius_outer", keys whose word order differs from the
        // field names.
        this.innerRadius = JsonParser.optInt(json, "radius_inner");
        this.outerRadius = JsonParser.optInt(json, "radius_outer");
        this.ringWeight1 = JsonParser.optInt(json, "ring_weight_1");
        this.ringWeight2 = JsonParser.optInt(json, "ring_weight_2");
        this.totalTowns = JsonParser.optInt(json, "total_towns");
        // Each element is built as TownData from one entry of the "town_data" list.
        this.townData = JsonParser.optObjectList(json, "town_data", TownData.class);
    }

}
