/*
 * Reads success and reason, then wraps "player_town" in a PlayerTown when it is an object;
 * otherwise the field is null.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerTown;

import org.json.JSONObject;

public class PlayerTownResult extends ReturnValue {
    public final PlayerTown playerTown;

    public PlayerTownResult(JSONObject jso) {
        super(jso);


        JSONObject ptJso = JsonParser.optJSONObject(jso, "player_town");
        if (ptJso != null) {
            this.playerTown = new PlayerTown(ptJso);
        } else {
            this.playerTown = null;
        }
    }

}
