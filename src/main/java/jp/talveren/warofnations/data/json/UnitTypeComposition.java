/*
 * Holds one unit type id and its integer percentage share, read from JSON, with no checks on range
 * or total.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class UnitTypeComposition implements Serializable {
    public final int unitTypeId;
    public final int percentage;

    public UnitTypeComposition(JSONObject json) {
        unitTypeId = JsonParser.optInt(json, "unit_type_id");
        percentage = JsonParser.optInt(json, "percentage");
    }
}
