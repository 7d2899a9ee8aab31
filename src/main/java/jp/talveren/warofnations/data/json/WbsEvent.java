/*
 * Reads an event's schedule and settings from JSON: id, type, start and end times, priority, pre-
 * and post-event hours, a guild-leave lock flag and the reward delay. Start and end are read with
 * optDateNullable and a false flag, not with the optDate used elsewhere. Unlike most classes here,
 * this one is not Serializable.
 */
package jp.talveren.warofnations.data.json;

import java.util.Date;

import org.json.JSONObject;

public class WbsEvent {

    public final int id;
    public final String type;
    public final Date startTime;
    public final Date endTime;
    public final int priority;
    public final double postEventHours;
    public final double preEventHours;
    public final boolean lockGuildLeave;
    /** Hours after the end until the rewards are given; 0 means the default fifteen minutes. */
    public final double rewardableDelay;
    
    public WbsEvent(JSONObject obj) {
        id = JsonParser.optInt(obj, "id");
        type = JsonParser.optString(obj, "type");
        startTime = JsonParser.optDateNullable(obj, "start_time", false);
        endTime = JsonParser.optDateNullable(obj, "end_time", false);
        priority = JsonParser.optInt(obj, "priority");
        postEventHours = JsonParser.optDouble(obj, "post_event_hours");
        preEventHours = JsonParser.optDouble(obj, "pre_event_hours");
        lockGuildLeave = JsonParser.optBoolean(obj, "lock_guild_leave");
        rewardableDelay = JsonParser.optDouble(obj, "rewardable_delay");
    }

}
