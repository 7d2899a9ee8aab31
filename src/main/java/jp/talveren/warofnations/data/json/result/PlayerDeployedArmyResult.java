/*
 * Reads success and reason, then builds a single DeployedArmy from "player_deployed_army" through
 * JsonParser.createObject.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class PlayerDeployedArmyResult extends ReturnValue {
    public final DeployedArmy deployedArmy;

    public PlayerDeployedArmyResult(JSONObject jso) {
        super(jso);

        this.deployedArmy = JsonParser.createObject(jso, "player_deployed_army", DeployedArmy.class, true);
    }
}
