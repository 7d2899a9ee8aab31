/*
 * Finds round positions in an event's round timetable, measured against the server clock, with the
 * round count taken from shared game data. Both lookups return a neutral value (0 or false) when
 * the event or any link in its round data is null.
 */
package unnamed;

import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.RORRoundTime;
import jp.talveren.warofnations.models.LocalEvent;

public abstract class RoundTimeUtils
{
    public static int getCurrentRoundIndex(LocalEvent event) {
        if (event == null || event.rorRound == null
                || event.rorRound.roundBasedLbTimers == null
                || event.rorRound.roundBasedLbTimers.roundTimes == null)
            return 0;
        long currentTime = HCBaseApplication.getServerClock().getCurrentTime();
        Map<Integer, RORRoundTime> roundByIndex = event.rorRound.roundBasedLbTimers.roundTimes;

        // Scans rounds in ascending order and returns the first one that is running or has yet to
        // start, skipping missing indices. With round 2 spanning 100 to 200, time 150 gives 2; at
        // 250, with round 3 starting at 300, it gives 3.
        for (int round = 1; round <= getMaxRoundCount(); round++) {
            RORRoundTime time = roundByIndex.get(round);
            if (time == null) continue;
            // Start and end times must be non-null for any round present, or getTime throws.
            long roundStartMs = time.startTime.getTime();
            long roundEndMs = time.endTime.getTime();
            boolean activeRound = roundStartMs <= currentTime && roundEndMs >= currentTime;
            boolean nextRound = roundStartMs >= currentTime;
            if (activeRound || nextRound)
                return round;
        }
        return 0;
    }

    public static boolean isRoundActive(LocalEvent event, int roundIndex) {
        if (event == null || event.rorRound == null
            || event.rorRound.roundBasedLbTimers == null
            || event.rorRound.roundBasedLbTimers.roundTimes == null)
            return false;
        Map<Integer, RORRoundTime> roundByIndex = event.rorRound.roundBasedLbTimers.roundTimes;
        RORRoundTime activeRound = roundByIndex.get(roundIndex);
        if (activeRound == null)
            return false;
        long roundStartMs = activeRound.startTime.getTime();
        long roundEndMs = activeRound.endTime.getTime();
        long currentTime = HCBaseApplication.getServerClock().getCurrentTime();
        // Both bounds are inclusive, matching the active test in getCurrentRoundIndex.
        return roundStartMs <= currentTime && roundEndMs >= currentTime;
    }

    public static int getMaxRoundCount() {
        if (HCApplication.getDataStore() != null && HCApplication.getDataStore().sharedGameProperty != null
                && HCApplication.getDataStore().sharedGameProperty.totalRorRounds != 0)
            return HCApplication.getDataStore().sharedGameProperty.totalRorRounds;
        // Falls back to 16 when the data store or the shared property is missing, or when the
        // total is 0.
        return 16;
    }
}
