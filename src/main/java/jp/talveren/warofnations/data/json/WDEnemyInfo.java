/*
 * Summarises an opposing war player from JSON: the _explicitType tag, player id, player name and
 * total unit value, all final.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class WDEnemyInfo implements Serializable {
    private static final long serialVersionUID = 1078776634514281512L;
    
    public final String explicitType;
    public final long wdPlayerId;
    public final String wdPlayerName;
    public final long wdTotalUnitValue;
    
    public WDEnemyInfo(JSONObject jsonObject) {
        explicitType = JsonParser.optString(jsonObject, "_explicitType");
        wdPlayerId = JsonParser.optLong(jsonObject, "wd_player_id");
        wdPlayerName = JsonParser.optString(jsonObject, "wd_player_name");
        wdTotalUnitValue = JsonParser.optLong(jsonObject, "wd_total_unit_value");
    }
    
    /**
     * String conversion gives only the player name, so anything that prints this object shows the
     * name and leaves out the id and unit value.
     */
    @Override
    public String toString() {
        return wdPlayerName;
    }
}
