/*
 * Reads world_buffs, an object keyed by world, and builds one WorldBuffs for each key's value.
 * Entries keep the order in which names() lists the keys.
 */
package jp.talveren.warofnations.data.json.result;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.WorldBuffs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllWorldBuffsResult extends ReturnValue {

    public final List worldBuffs;

    public AllWorldBuffsResult(JSONObject result) {
        super(result);
        this.worldBuffs = new ArrayList<WorldBuffs>();

        JSONObject worldBuffs = JsonParser.optJSONObject(result, "world_buffs");
        if (worldBuffs != null) {
            // names() is null for an empty object
            JSONArray worldIds = worldBuffs.names();

            // Only each key's value is parsed; the key itself is not kept. A JSONException on one
            // key is reported to Crashlytics and logged, then the loop moves on, so a bad entry
            // drops only itself.
            for (int i = 0; worldIds != null && i < worldIds.length(); i++) {
                try {
                    String id = worldIds.getString(i);
                    this.worldBuffs.add(new WorldBuffs(worldBuffs.getJSONObject(id)));
                }
                catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("AllWorldBuffsResult", "Could not get world buffs", e);
                }
            }
        }
    }
}
