/*
 * Builds a map from battle id to a list of replay data. It reads battle_animations, or
 * wd_battle_animations when the flag is set. Unlike the nearby result classes, it does not extend
 * ReturnValue and keeps no other response data.
 */
package jp.talveren.warofnations.data.json.result;

import android.util.SparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.BattleSimulationReplayData;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleAnimationResult {

    public final SparseArray battleAnimations;    // battle_id -> List<BattleSimulationReplayData>

    public BattleAnimationResult(JSONObject result) {
        this(result, false);
    }

    public BattleAnimationResult(JSONObject result, boolean wdBattleAnimations) {

        this.battleAnimations = new SparseArray();

        JSONObject animationsJson = JsonParser.optJSONObject(result, wdBattleAnimations ? "wd_battle_animations" : "battle_animations");
        if (animationsJson != null) {
            // names() is null for an empty object
            JSONArray battleIds = animationsJson.names();

            for (int i = 0; battleIds != null && i < battleIds.length(); i++) {
                try {
                    // getInt turns a numeric key such as "42" into 42. A non-numeric key throws
                    // JSONException, which is recorded and skips only that battle.
                    int id = battleIds.getInt(i);
                    List<BattleSimulationReplayData> replays = new ArrayList<BattleSimulationReplayData>();
                    // The list goes into the map before it is filled. A battle with no replay_data
                    // therefore maps to an empty list. A failure partway through keeps what was
                    // parsed so far: two good replay entries followed by a bad one leave a list of
                    // two.
                    this.battleAnimations.put(id, replays);

                    JSONObject battleObject = JsonParser.optJSONObject(animationsJson, String.valueOf(id));
                    if (battleObject != null && battleObject.has("replay_data")) {
                        JSONArray replayDataList = JsonParser.optJSONArray(battleObject, "replay_data");

                        for (int j = 0; replayDataList != null && j < replayDataList.length(); j++) {
                            JSONObject replayData = replayDataList.getJSONObject(j);
                            replays.add(new BattleSimulationReplayData(replayData));
                        }
                    }
                }
                catch (JSONException jex) {
                    FirebaseCrashlytics.getInstance().recordException(jex);
                    jex.printStackTrace();
                }
            }
        }
    }
}
