/*
 * Extends ReturnValue, which receives the same JSON first, and adds the player_deployed_armies
 * array, parsed into DeployedArmy objects in array order.
 */
package jp.talveren.warofnations.data.json;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.result.ReturnValue;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDeployedArmiesResult extends ReturnValue {
    private static final String TAG = PlayerDeployedArmiesResult.class.getSimpleName();
    public final List<DeployedArmy> mPlayerDeployedArmies = new ArrayList<>();

    public PlayerDeployedArmiesResult(JSONObject isoFormattedJson) {
        super(isoFormattedJson);
        JSONArray jsonArray = JSONParsingUtil.getJSONArray(isoFormattedJson, "player_deployed_armies");
        // A null array leaves the list empty. An element that throws JSONException is dropped
        // without any output, so the list may be shorter than the array with no trace of why.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    mPlayerDeployedArmies.add(new DeployedArmy(jsonArray.getJSONObject(i)));
                }
                catch (JSONException e) {
                    // ignore
                }
            }
        }
    }
}
