/*
 * Copies one battle's attacker and defender ids, names and trophy changes, plus the raw results
 * array, from a JSONObject into final fields at construction.
 */
package unnamed;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Summary of a single battle parsed from JSON.
 */
public class BattleSummary {
    public final long attackerId;
    public final long defenderId;

    public final String attackerName;
    public final String defenderName;

    public final int attackerTrophyDiff;
    public final int defenderTrophyDiff;

    public final JSONArray results;

    /**
     * Every read goes through JsonParser's opt helpers, so those helpers decide what a missing key
     * leaves in a field; the constructor adds no checks of its own.
     */
    public BattleSummary(JSONObject jsonObject) {
        attackerId = JsonParser.optLong(jsonObject, "attacker_id");
        defenderId = JsonParser.optLong(jsonObject, "defender_id");

        attackerName = JsonParser.optString(jsonObject, "attacker_name");
        defenderName = JsonParser.optString(jsonObject, "defender_name");

        attackerTrophyDiff = JsonParser.optInt(jsonObject, "attacker_trophy_diff");
        defenderTrophyDiff = JsonParser.optInt(jsonObject, "defender_trophy_diff");

        results = JsonParser.optJSONArray(jsonObject, "results");
    }
}
