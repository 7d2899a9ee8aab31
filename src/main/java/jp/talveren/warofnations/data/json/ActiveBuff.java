/*
 * Holds one active buff record, filled either by the LoganSquare mapper or from an org.json object
 * through the project's JsonParser helpers; both paths read the same keys, with "id" stored in
 * recordId.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

@JsonObject
public class ActiveBuff implements Serializable {

    private static final long serialVersionUID = 763473692165269115L;

    public int buffId;

    public double buffValue;

    public double durationHours;

    public int recordId;

    public Date startTime;

    public String buffSource;

    public int rank;

    public ActiveBuff() {}

    public ActiveBuff(JSONObject json) {
        this.buffId = JsonParser.optInt(json, "buff_id");
        this.buffValue = JsonParser.optDouble(json, "buff_value");
        this.durationHours = JsonParser.optDouble(json, "duration_hours");
        this.recordId = JsonParser.optInt(json, "id");
        this.startTime = JsonParser.optDate(json, "start_time");
        this.buffSource = JsonParser.optString(json, "buff_source");
        this.rank = JsonParser.optInt(json, "rank");

    }

    /**
     * Only the LoganSquare mapper calls this after parsing; the JSONObject constructor does not,
     * so a missing startTime becomes the epoch (new Date(0)) only on that path.
     */
    public void fillDefaults() {
        if(startTime == null){
            startTime = new Date(0);
        }
    }
}
