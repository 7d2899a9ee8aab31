/*
 * Reads success and reason, then parses the "player_generals" array into ClientPlayerGeneral
 * objects for the player's generals.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class PlayerGeneralResult extends ReturnValue {
    public final List<ClientPlayerGeneral> playerGenerals;

    public PlayerGeneralResult(JSONObject jso) {
        super(jso);

        this.playerGenerals = JsonParser.optObjectList(jso, "player_generals", ClientPlayerGeneral.class);
    }
}
