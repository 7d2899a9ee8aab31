/*
 * Builds a read-only snapshot of one attack report from a JSON object. The constructor reads each
 * key through JsonParser's opt helpers and stores the value in a public final field, so a report
 * cannot change after it is built. Nothing here checks that a key is present or well formed:
 * whatever the helper returns is stored as it is.
 */
package unnamed;

import java.util.Date;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttackReport
{
    public final int reportId;
    public final int attackerTrophyDiff;
    public final int defenderTrophyDiff;
    public final int attackerTrophyCount;
    public final int defenderTrophyCount;
    public final long attackerId;
    public final long defenderId;
    public final String attackerName;
    public final String defenderName;
    public final Date createdAt;
    public final JSONArray results;

    public AttackReport(JSONObject jsonObject)
    {
        reportId = JsonParser.optInt(jsonObject, "id");
        attackerId = JsonParser.optLong(jsonObject, "attacker_id");
        defenderId = JsonParser.optLong(jsonObject, "defender_id");
        attackerName = JsonParser.optString(jsonObject, "attacker_name");
        defenderName = JsonParser.optString(jsonObject, "defender_name");
        attackerTrophyDiff = JsonParser.optInt(jsonObject, "attacker_trophy_diff");
        defenderTrophyDiff = JsonParser.optInt(jsonObject, "defender_trophy_diff");
        // The results array is kept as raw JSON, and readers of this field must interpret its
        // entries themselves.
        results = JsonParser.optJSONArray(jsonObject, "results");
        attackerTrophyCount = JsonParser.optInt(jsonObject, "attacker_trophy_count");
        defenderTrophyCount = JsonParser.optInt(jsonObject, "defender_trophy_count");
        // The creation time is read from the created_ts key and converted by JsonParser.optDate.
        createdAt = JsonParser.optDate(jsonObject, "created_ts");
    }
}
