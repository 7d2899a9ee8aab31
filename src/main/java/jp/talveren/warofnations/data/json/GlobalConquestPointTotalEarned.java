/*
 * Wraps a point total, taken either from the point_total key of a JSON object or directly from an
 * int.
 */
package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

public class GlobalConquestPointTotalEarned {
    public final int pointTotal;

    public GlobalConquestPointTotalEarned(JSONObject json) {
        pointTotal = JsonParser.optInt(json, "point_total");
    }

    public GlobalConquestPointTotalEarned(int points) {
        pointTotal = points;
    }
}
