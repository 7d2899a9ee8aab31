/*
 * Response to an attack. It passes the JSON to ReturnValue, then reads the battle result, the
 * player armies and, if present, the player items.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class ScsAttackResponse extends ReturnValue implements Serializable
{
    public final ScsBattleResult battleResult;
    public final List playerArmies;
    public final List playerItems;
    
    public ScsAttackResponse(final JSONObject json) {
        super(json);
        this.battleResult = JsonParser.optObject(json, "scs_battle_result", ScsBattleResult.class);
        this.playerArmies = JsonParser.optObjectList(json, "player_armies", PlayerArmy.class);
        // Leaves playerItems null when the key is absent, so callers can tell a missing item
        // update apart from an empty list. playerArmies gets no such check.
        if (json == null || !json.has("player_items")) {
            this.playerItems = null;
        }
        else {
            this.playerItems = JsonParser.optObjectList(json, "player_items", PlayerItem.class);
        }
    }
}
