/*
 * Reads a timed reward's id and the time it becomes ready from a JSON object; neither field can
 * change after the constructor returns.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class PlayerRandomTimedReward implements Serializable {

    private static final long serialVersionUID = 8396002979981469622L;
    public final int rewardId;
    public final Date rewardReadyTime;

    public PlayerRandomTimedReward( JSONObject source ) {
        rewardId = JsonParser.optInt( source, "id" );
        rewardReadyTime = JsonParser.optDate( source, "reward_ready_time" );
    }
}
