/*
 * Starts a fresh test server for each test and walks the game's first two starts as a real launch
 * would: the permission activity's confirm button yields the intent that starts WoNActivity, and
 * the same intent is reused for the second start. The start count and the prompt delay are read
 * from the connection manager's stored longs, so the test checks stored state as well as the
 * dialogs shown. The first activity runs through pause, stop and destroy before the second is
 * built, so the second counts as a new start.
 */
package jp.talveren.warofnations.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PermissionActivity;
import jp.talveren.warofnations.WoNActivity;

import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class RateUsJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The game counts its starts: the first asks nothing; the player closes the game and opens it
     * again, and the second start asks for a rating, whose button opens the store's page and stops
     * the asking.
     */
    @Test
    public void theSecondStartAsksForARating() throws Exception {
        Activity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Confirming is what starts the game; the intent Robolectric recorded is kept for both
        // starts.
        permission.findViewById(ViewIds2.confirm_button).performClick();
        Intent start = shadowOf(permission).getNextStartedActivity();
        ActivityController<WoNActivity> first = Robolectric.buildActivity(WoNActivity.class, start).setup();
        GameStart.waitFor(first.get(), MainMenuDialogFragment.class);
        // The count is polled until it reads 1 before the first start is checked for having no
        // rating dialog.
        GameStart.waitUntil("the start is counted", () -> HCBaseApplication.currentConnectionManager().getLong("rateUsStartCount", 0) == 1);
        assertNull(GameStart.find(first.get(), RateUsDialogFragment.class));
        // The whole lifecycle runs down, so the game sees a close and not only a pause.
        first.pause().stop().destroy();

        WoNActivity second = Robolectric.buildActivity(WoNActivity.class, start).setup().get();
        RateUsDialogFragment rate = GameStart.waitFor(second, RateUsDialogFragment.class);
        rate.getView().findViewById(ViewIds2.rate_button).performClick();
        Intent store = shadowOf(second).getNextStartedActivity();
        assertEquals("market://details?id=jp.talveren.warofnations", store.getDataString());
        // After rating, the time till prompt reads -1; the default 0 passed to getLong would come
        // back instead if nothing were stored.
        assertEquals(-1, HCBaseApplication.currentConnectionManager().getLong("rateUsTimeTillPrompt", 0));
    }
}
