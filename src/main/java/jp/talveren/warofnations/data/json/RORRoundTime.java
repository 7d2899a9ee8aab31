/*
 * Turns a round's start and end timestamps, given in seconds, into Date values.
 */
package jp.talveren.warofnations.data.json;

import java.util.Date;

import org.json.JSONObject;

public class RORRoundTime {
    public Date startTime;
    public Date endTime;
    public RORRoundTime(final JSONObject json) {
        // A timestamp is converted only when it reads as non-negative; otherwise the field stays
        // null. The double is multiplied by 1000 to get milliseconds, so 1.5 becomes a Date at
        // 1500 ms and the fraction is kept.
        if (JsonParser.optLong(json, "round_start_time") >= 0L) {
            startTime = new Date((long)(JsonParser.optDouble(json, "round_start_time") * 1000.0));
        }
        if (JsonParser.optLong(json, "round_end_time") >= 0L) {
            endTime = new Date((long)(JsonParser.optDouble(json, "round_end_time") * 1000.0));
        }
    }
}
