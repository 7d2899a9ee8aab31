/*
 * Holds a player's completed PvP rewards record, built either by the LoganSquare mapper through
 * the no-argument constructor or from an org.json object, which also parses the reward id list out
 * of the completed_pvp_rewards string.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonObject
public class PvpCompletedReward {
    public String completedPvpRewards;
    public ArrayList completedPvpRewardIds = new ArrayList();
    public long rewardId;
    public long playerId;
    public Date timeCreated;
    public Date timeUpdated;
    public int version;

    public PvpCompletedReward() {
    }

    /**
     * completed_pvp_rewards is a JSON array encoded as text, for example "[3,7]" giving ids 3 and
     * 7; if parsing fails, the error goes to Crashlytics, ids added before the failure stay, and
     * the fields after it are still read.
     */
    public PvpCompletedReward (JSONObject source) {
        completedPvpRewards = JsonParser.optString( source, "completed_pvp_rewards" );
        try {
            JSONArray jsonArray = new JSONArray(completedPvpRewards);
            for (int i=0; i < jsonArray.length(); i++)
            {
                completedPvpRewardIds.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        rewardId = JsonParser.optLong( source, "id" );
        playerId = JsonParser.optLong( source, "player_id" );
        timeCreated = JsonParser.optDate( source, "time_created" );
        timeUpdated = JsonParser.optDate( source, "time_updated" );
        version = JsonParser.optInt( source, "version" );
    }
}
