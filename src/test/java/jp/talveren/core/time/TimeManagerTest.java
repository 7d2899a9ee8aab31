/*
 * Checks TimeManager's clock under Robolectric's controllable SystemClock, its parsing and
 * formatting of date strings, and BaseTimeFormatter's split of a millisecond count into days,
 * hours, minutes and seconds.
 */
package jp.talveren.core.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeManagerTest {

    @Test
    public void serverTimeAdvancesWithTheLocalClock() {
        TimeManager time = new TimeManager();
        time.markLocalStartTime();
        time.setServerTimeInMillis(1_000_000L);
        // After 90 seconds of local time, the server time of 1,000,000 ms should read 1,090,000
        // ms, with 90 seconds elapsed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));

        assertEquals(1_090_000L, time.getCurrentTimeInMillis());
        assertEquals(90L, time.getElapsedTimeInSeconds());
        // A server time of 3,000 ms is expected back as 93,000 ms, shifted by the same 90 seconds.
        assertEquals(3_000L + 90_000L, time.serverTimeToLocalTime(3_000L));
        assertTrue(time.isAvailable(new Date(1_000_000L), 1));
        // One millisecond before the current server time counts as past.
        assertTrue(time.isPast(new Date(1_089_999L)));
    }

    @Test
    public void datesAreReadAndWrittenInPacificTime() {
        TimeManager time = new TimeManager();
        Date date = time.parseDate("2026-07-01 12:30:00");
        assertEquals("2026-07-01 12:30:00", time.formatDate(date));
        // The expected epoch value is the string's wall time read at UTC-7, the summer offset of
        // Pacific time.
        assertEquals(1782934200000L, date.getTime());
        // A null string parses to the epoch rather than failing.
        assertEquals(0L, time.parseDate(null).getTime());
    }

    @Test
    public void durationsSplitIntoDaysHoursMinutesSeconds() {
        BaseTimeFormatter formatter = new BaseTimeFormatter() {
            @Override
            public String format(int days, int hours, int minutes, int seconds) {
                return days + "d " + hours + "h " + minutes + "m " + seconds + "s";
            }
        };
        // 90,061,000 ms is 90,061 s, which is 86,400 for one day, 3,600 for one hour, 60 for one
        // minute and 1 second left over.
        assertEquals("1d 1h 1m 1s", formatter.format(90061000L));
        // A negative duration is expected to come out as all zeros.
        assertEquals("0d 0h 0m 0s", formatter.format(-5000L));
    }
}
