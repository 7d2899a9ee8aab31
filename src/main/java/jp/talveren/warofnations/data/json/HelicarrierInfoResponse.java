/*
 * Collects a helicarrier reply: the player's armies, the helicarrier itself, army techs,
 * commanders and, when sent, items.
 */
package jp.talveren.warofnations.data.json;

import java.util.List;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class HelicarrierInfoResponse extends ReturnValue {

    public final List armies;
    public final PlayerHelicarrier helicarrier;
    public final List armyTechs;
    public final List commanders;
    public final List items;

    public HelicarrierInfoResponse(JSONObject jsonObject) {
        armies = JsonParser.optObjectList(jsonObject, "player_armies", PlayerArmy.class);
        helicarrier = JsonParser.optObject(jsonObject, "player_helicarrier", PlayerHelicarrier.class);
        armyTechs = JsonParser.optObjectList(jsonObject, "player_army_techs", PlayerArmyTech.class);
        commanders = JsonParser.optObjectList(jsonObject, "player_commanders", PlayerCommander.class);
        // items is null when the reply is missing or has no player_items key, so callers can tell
        // an absent list from an empty one. The other lists are read either way.
        if (jsonObject == null || !jsonObject.has("player_items")) {
            items = null;
        } else {
            items = JsonParser.optObjectList(jsonObject, "player_items", PlayerItem.class);
        }
    }

}
