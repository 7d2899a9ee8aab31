/*
 * Holds a timed buff from JSON, with a value, a start time and a duration in hours, and derives
 * its end time when constructed.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * Temporary Buff
 *
 */
public class TempBuff implements Serializable {

    public final double value;
    /**
     * startTime and endTime are not final, and endTime is not recomputed when startTime changes.
     */
    public Date startTime;
    public final double duration;
    public Date endTime;

    public TempBuff(JSONObject tempConsumptionJSON) {
        this.value = JsonParser.optDouble(tempConsumptionJSON, "value");
        this.startTime = JsonParser.optDate(tempConsumptionJSON, "start_time");
        this.duration = JsonParser.optDouble(tempConsumptionJSON, "duration");
        this.endTime = calculateEndTime(this.startTime, this.duration);
    }

    /**
     * Treats duration as hours. For example, 1.5 gives 1.5 × 3,600,000 = 5,400,000 ms added to the
     * start. The cast drops any fractional millisecond. A null start gives a null end.
     */
    public static Date calculateEndTime(Date startTime, double duration) {
        if (startTime == null) {
            return null;
        }

        long startTimeMillis = startTime.getTime();
        long durationMillis = (long) (duration * 60 * 60 * 1000);
        long endTimeMillis = startTimeMillis + durationMillis;
        return new Date(endTimeMillis);
    }

    @Override
    public String toString() {
        return "TempBuff{" + "mValue=" + value + ", mStartTime='" + startTime + '\'' + ", mDuration=" + duration + ", mEndTime=" + endTime + '}';
    }
}
