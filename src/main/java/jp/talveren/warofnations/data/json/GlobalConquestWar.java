/*
 * Holds a war's id, start time and points earned, each parsed from its own JSON key.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class GlobalConquestWar implements Serializable {
    public final long warId;
    public final long warStartTime;
    public final int pointsEarned;

    public GlobalConquestWar(JSONObject json) {
        warId = JsonParser.optInt(json, "id");
        warStartTime = JsonParser.optLong(json, "war_start_time");
        pointsEarned = JsonParser.optInt(json, "points_earned");
    }

    /**
     * Compares start times only, so two wars with different ids or points can still match; a null
     * argument gives false.
     */
    public boolean hasSameStartTime(GlobalConquestWar enemy) {
        return enemy != null && warStartTime == enemy.warStartTime;
    }
}
