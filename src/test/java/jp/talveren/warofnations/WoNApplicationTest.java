/*
 * Checks the application Robolectric creates from the manifest: that the static HCApplication
 * accessors hand out the same objects the instance holds, that remaking the services keeps a
 * stored preference, and that the time service follows the system clock from a set server time.
 */
package jp.talveren.warofnations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.PacketFactory;
import unnamed.SoundStore;
import unnamed.TimeDisplayHelper;
import unnamed.WarcomPreferences;

/**
 * The application as the manifest names it, created and started by Robolectric, and the services
 * its start makes.
 */
@RunWith(RobolectricTestRunner.class)
public class WoNApplicationTest {

    /**
     * Robolectric makes a fresh application for each test, so each test sees its own app; the cast
     * fails if the manifest names another class.
     */
    private final WoNApplication app = (WoNApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startMakesTheServicesTheAccessorsGive() {
        assertSame(app, HCApplication.currentApplication());
        // The pairs are the ones the code asserts; accessor and getter names do not match one for
        // one.
        assertSame(app.getConnectionManager(), HCApplication.preferences());
        assertSame(app.getResourceManager(), HCApplication.time());
        assertSame(app.getComponentRegistry(), HCApplication.database());
        assertSame(app.getStorage(), HCApplication.gameModel());
        assertSame(app.getContextManager(), HCApplication.sounds());
        // WoNApplication's own tutorial services replace the ones HCApplication made.
        assertTrue(HCApplication.tutorial() instanceof PacketFactory);
        assertTrue(HCApplication.currentSession() instanceof SoundStore);
        assertSame(app.getConfig(), HCApplication.getConfiguration());
    }

    @Test
    public void aPreferenceOutlivesTheServicesBeingMadeAgain() {
        WarcomPreferences before = HCApplication.preferences();
        before.setDeltaPreviousWorldId(42);

        // The check below shows the value does not live only in the replaced preferences object.
        app.initManagers(app);

        assertNotSame(before, HCApplication.preferences());
        assertEquals(42, HCApplication.preferences().getDeltaPreviousWorldId());
    }

    @Test
    public void theClockRunsOnFromTheServerTime() {
        TimeDisplayHelper clock = HCApplication.time();
        long serverTime = 1_700_000_000_000L;

        clock.setServerTime(serverTime);
        // Robolectric's clock moves 5 s, and the server clock follows: 1_700_000_000_000 + 5_000.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        assertEquals(serverTime + 5_000L, clock.getServerTimeMillis());
        // Six seconds after the set time is 1 s ahead of now; four seconds is 1 s behind.
        assertTrue(clock.isInFuture(new java.util.Date(serverTime + 6_000L)));
        assertTrue(clock.hasPassed(new java.util.Date(serverTime + 4_000L)));
    }
}
