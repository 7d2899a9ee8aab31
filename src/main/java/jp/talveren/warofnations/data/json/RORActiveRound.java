/*
 * Describes the active round for an event on a world, parsed from JSON: the ids, the round's start
 * and end times, the round_based_lb_timers object, and a map from round number to pie id.
 */
package jp.talveren.warofnations.data.json;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RORActiveRound {
    public final int activeRoundId;
    public final int worldId;
    public final int eventId;
    public final int pieId;
    public final int roundId;
    public final Date timeUpdated;
    public final Map roundPieIdMapping;
    public final RORRoundTimeObject roundBasedLbTimers;
    /**
     * Not final because they are assigned only when the matching time value is not negative;
     * otherwise they stay null.
     */
    public Date roundStartTime;
    public Date roundEndTime;

    public RORActiveRound(JSONObject source)
    {
        roundPieIdMapping = new HashMap<Integer, Integer>();
        activeRoundId = JsonParser.optInt(source, "id");
        worldId = JsonParser.optInt(source, "world_id");
        eventId = JsonParser.optInt(source, "event_id");
        pieId = JsonParser.optInt(source, "pie_id");
        roundId = JsonParser.optInt(source, "round_id");
        timeUpdated = JsonParser.optDate(source, "time_updated");
        // The sign check reads the value as a long, but the time itself is read again as a double
        // of seconds and scaled to milliseconds, so fractions survive: 1.5 becomes 1500 ms.
        if(JsonParser.optLong(source, "round_start_time")>=0) {
            final long roundStartMillis = (long) (JsonParser.optDouble(source, "round_start_time") *1000);
            roundStartTime = new Date(roundStartMillis);
        }
        if(JsonParser.optLong(source, "round_end_time")>=0) {
            final long roundEndMillis = (long) (JsonParser.optDouble(source, "round_end_time") *1000);
            roundEndTime = new Date(roundEndMillis);

        }

        roundBasedLbTimers = JsonParser.optObject(source, "round_based_lb_timers", RORRoundTimeObject.class);
        try {
            // Keys are round numbers as strings and values are pie ids, so {"2":14} puts 2 -> 14.
            // A JSONException, such as a value that cannot be read as an int, stops the loop and
            // keeps the entries already added; a non-numeric key throws NumberFormatException,
            // which this catch does not handle.
            if (source.has("round_pie_id_mapping")) {
                JSONObject mapping = source.getJSONObject("round_pie_id_mapping");
                int round;
                int pieId;
                Iterator<String> it = mapping.keys();
                String roundKey = null;
                while (it.hasNext()) {
                    roundKey = it.next();
                    round = Integer.parseInt(roundKey);
                    pieId = mapping.getInt(roundKey);
                    roundPieIdMapping.put(round, pieId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
