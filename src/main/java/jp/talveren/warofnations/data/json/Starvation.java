/*
 * Holds the unit lists from a starvation result, parsed from JSON into lists of PlayerUnit.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class Starvation implements Serializable {

    private static final long serialVersionUID = 9099464800390444849L;

    // Fields
    public final List units;
    /**
     * Raw List read from "units_lost" with PlayerUnit as the element class, so callers must cast
     * each element.
     */
    public final List unitsLost;

    public Starvation(JSONObject json) {
        units = JsonParser.optObjectList(json, "units", PlayerUnit.class);
        unitsLost = JsonParser.optObjectList(json, "units_lost", PlayerUnit.class);
    }

    /**
     * Lists both collections for logging, using the labels mUnits and mUnitsLost.
     */
    @Override
    public String toString() {
        return "Starvation{" + "mUnits=" + units + ", mUnitsLost=" + unitsLost + '}';
    }
}
