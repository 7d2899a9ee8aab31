/*
 * Turns one uplink JSON object into the Callback that matches its key, walking the keys in the
 * order keys() gives them. The first recognized key ends the walk with a new callback built from
 * that key's value, while unknown keys are logged and skipped. The hill-attack key gives null, and
 * so does an object with no recognized key, so callers must check the result before calling
 * execute().
 */
package jp.talveren.warofnations.data.json.uplink;

import android.util.Log;

import java.util.Iterator;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

class CallbackFactory {
    public static final String TAG = "CallbackFactory";

    public static Callback create(JSONObject json) {
        Iterator<String> keys = json.keys();

        while(keys.hasNext()) {
            String callbackClass = keys.next();

            if(callbackClass.equals("check_status_callback")) {
                return new CheckStatusCallback(JsonParser.optJSONObject(json, callbackClass));
            } else if(callbackClass.equals("get_reserves_callback")) {
                return new GetReservesCallback(JsonParser.optJSONObject(json, callbackClass));
            } else if(callbackClass.equals("check_building_demolished_callback")) {
                return new CheckBuildingDemolishedCallback(JsonParser.optJSONObject(json, callbackClass));
            } else if(callbackClass.equals("get_all_research")) {
                return new GetAllResearchCallback(JsonParser.optJSONObject(json, callbackClass));
            } else if(callbackClass.equals("send_army_to_invasion_callback")) {
                // This key's value is a boolean that becomes the callback's success flag directly,
                // not an object to parse.
                return new SendArmyToInvasionCallback(JsonParser.optBoolean(json, callbackClass));
            } else if(callbackClass.equals("send_army_to_reinforce_callback")) {
                return new SendArmyToReinforceCallback(JsonParser.optJSONObject(json, callbackClass));
            } else if(callbackClass.equals("send_army_to_build_outpost_callback") ||
                    callbackClass.equals("update_deployed_army") ||
                    callbackClass.equals("send_army_to_town_callback") ||
                    callbackClass.equals("return_home_callback") ||
                    callbackClass.equals("koh_update_deployed_army")) {
                return new UpdateDeployedArmyCallback(JsonParser.optJSONObject(json, callbackClass));
            } else if(callbackClass.equals("send_army_to_attack_hill_callback")) {
                // Logs the whole object and returns at once, so keys after this one are never
                // looked at.
                Log.e(TAG, json.toString());
                return null;
            } else {
                Log.e(TAG, "Unknown server uplink callback: " + callbackClass);
                String jsonString = JsonParser.optString(json, callbackClass);
                // Log the payload in chunks to stay within the log line limit
                final int debugLogMax = 4000;
                // Each step logs up to 4000 characters. For example, a 9000-character payload logs
                // as 0–4000, 4000–8000 and 8000–9000, three lines in all.
                for(int s=0; s<jsonString.length(); s+=debugLogMax)
                    Log.e(TAG, jsonString.substring(s, Math.min(jsonString.length(), s+debugLogMax)));
            }

        }

        return null;
    }
}
