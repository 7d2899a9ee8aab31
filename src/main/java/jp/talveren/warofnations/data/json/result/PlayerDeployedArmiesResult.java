/*
 * Reads success and reason, then parses the "player_deployed_armies" array as DeployedArmy objects
 * for armies currently deployed.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class PlayerDeployedArmiesResult extends ReturnValue {
    public final List<DeployedArmy> deployedArmies;

    public PlayerDeployedArmiesResult(JSONObject jso) {
        super(jso);

        this.deployedArmies = JsonParser.optObjectList(jso, "player_deployed_armies", DeployedArmy.class);
    }
}
