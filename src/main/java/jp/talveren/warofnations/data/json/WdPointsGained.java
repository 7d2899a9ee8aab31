/*
 * Reads two doubles from a result object: the points gained and the enemy's points gained, taken
 * from wd_points_gained and enemy_wd_points_gained and fixed once built.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class WdPointsGained implements Serializable {

    private static final long serialVersionUID = -5252954312536266743L;

    public final double wdPointsGained;
    public final double enemyWdPointsGained;

    public WdPointsGained (JSONObject result) {
        wdPointsGained = JsonParser.optDouble(result, "wd_points_gained");
        enemyWdPointsGained = JsonParser.optDouble(result, "enemy_wd_points_gained");
    }
}
