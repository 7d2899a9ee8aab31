/*
 * Holds the per-player donation rows of a guild town leaderboard, refilled from a server reply by
 * parseEntries.
 */
package jp.talveren.warofnations.data.json;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuildTownDonationLeaderboard implements Serializable {

    /**
     * Raw list of GuildTownDonationLeaderboardEntry. It is final and mutated in place, so the list
     * returned by getEntries reflects later calls to parseEntries.
     */
    public final List entries = new ArrayList();

    public List getEntries() {
        return entries;
    }

    public void parseEntries(JSONObject jsonObject) {
        // Clears first, so a reply without the array leaves the board empty. An element that is
        // not an object is reported and skipped, while the others are kept.
        entries.clear();
        JSONArray array = JsonParser.optJSONArray(jsonObject, "guild_town_resource_guild_leaderboard");
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                JSONObject entry = array.getJSONObject(i);
                entries.add(new GuildTownDonationLeaderboardEntry(entry));
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

}
