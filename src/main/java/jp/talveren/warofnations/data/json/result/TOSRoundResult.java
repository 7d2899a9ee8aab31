/*
 * Reads the round number and its created, end and next timestamps from the nested "towers_round"
 * object. When that object is missing, the round is 0 and all three dates are null.
 */
package jp.talveren.warofnations.data.json.result;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class TOSRoundResult extends ReturnValue implements Serializable {
    public final int round;
    public final Date timeCreated;
    public final Date timeEnd;
    public final Date timeNext;

    public TOSRoundResult(JSONObject result) {
        super(result);
        // The fields come only from the nested "towers_round" object and not from the top level of
        // the response.
        JSONObject jsonTOSRound = JsonParser.optJSONObject(result,"towers_round");
        if(jsonTOSRound != null) {
            this.round = JsonParser.optInt(jsonTOSRound, "round");
            this.timeCreated = JsonParser.optDateNullable(jsonTOSRound, "time_created_ts", false);
            this.timeEnd = JsonParser.optDateNullable(jsonTOSRound, "time_end_ts", false);
            this.timeNext = JsonParser.optDateNullable(jsonTOSRound, "time_next_ts", false);
        } else {
            this.round = 0;
            this.timeCreated = null;
            this.timeNext = null;
            this.timeEnd = null;
        }
    }
}
