/*
 * Pairs an event id with the Date its lock ends, both read from a JSON object through JsonParser
 * helpers.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class EventLock implements Serializable {
    public final int eventId;
    public final Date lockEndTime;

    public EventLock(JSONObject json) {
        eventId = JsonParser.optInt(json, "event_id");
        lockEndTime = JsonParser.optDate(json, "lock_end_time");
    }
}
