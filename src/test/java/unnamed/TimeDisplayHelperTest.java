package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The game clock: once the server's time is set, the clock runs on from it, and dates are judged
 * against that server-corrected time, not the device's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeDisplayHelperTest {

    @Test
    public void theClockRunsOnFromTheServerTime() {
        TimeDisplayHelper clock = new TimeDisplayHelper(RuntimeEnvironment.getApplication());
        long serverTime = 1_700_000_000_000L;

        clock.setServerTime(serverTime);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        assertEquals(serverTime + 5_000L, clock.getServerTimeMillis());
        assertTrue(clock.isInFuture(new Date(serverTime + 6_000L)));
        assertTrue(clock.hasPassed(new Date(serverTime + 4_000L)));
        assertFalse(clock.isSet(new Date(0L)));
    }
}
