/*
 * Holds the state returned after loading troops onto a helicarrier: the updated helicarrier and
 * the player's town reserves, each read from its own key.
 */
package jp.talveren.warofnations.data.json;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class HelicarrierLoadTroopsResponse extends ReturnValue {

    public final PlayerHelicarrier helicarrier;
    public final PlayerTownReserves townReserves;

    public HelicarrierLoadTroopsResponse(JSONObject jsonObject) {
        helicarrier = JsonParser.optObject(jsonObject, "player_helicarrier", PlayerHelicarrier.class);
        townReserves = JsonParser.optObject(jsonObject, "player_town_reserves", PlayerTownReserves.class);
    }

}
