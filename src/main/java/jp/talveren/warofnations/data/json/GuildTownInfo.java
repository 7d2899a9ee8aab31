/*
 * Parses a guild town's buildings, tech list and rank info from a server reply; the no-arg
 * constructor gives an empty instance with rank info 0.
 */
package jp.talveren.warofnations.data.json;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuildTownInfo extends ReturnValue implements Serializable {
    public final List<GuildBuilding> buildings = new ArrayList<>();
    /**
     * Not final, because the JSON constructor replaces the initial empty list with the int list
     * read from guild_techs.
     */
    public List techs = new ArrayList();
    public final int rankInfo;

    public GuildTownInfo() {
        this.rankInfo = 0;
    }

    public GuildTownInfo(JSONObject jsonObject) {
        super(jsonObject);
        this.rankInfo = JsonParser.optInt(jsonObject, "rank_info");

        JSONArray array = JsonParser.optJSONArray(jsonObject, "guild_buildings");
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // An element that is not an object is reported to Crashlytics and skipped; the
                // remaining buildings are still added.
                try {
                    JSONObject building = array.getJSONObject(i);
                    buildings.add(new GuildBuilding(building));
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        this.techs = JsonParser.optIntList(jsonObject, "guild_techs");
    }
}
