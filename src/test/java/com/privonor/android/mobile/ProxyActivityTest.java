/*
 * Drives ProxyActivity through Robolectric. The proxy is opened from a plain activity with a
 * listener that records each callback, in order, in one list. Setup must report the opened proxy,
 * and a pause and resume with no result must report a closed callback with null. The same intent
 * started again must finish at once without adding callbacks.
 */
package com.privonor.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The SDK's proxy activity, opened from the game's activity as its billing flow opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyActivityTest {

    @Test
    public void itOpensForItsRequestAndReportsAClosingWithoutResult() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> events = new ArrayList<>();
        ProxyActivity.open(game, new ProxyActivity.IListener() {
            @Override
            public void onProxyActivityOpened(Activity proxyActivity) {
                events.add(proxyActivity);
            }

            @Override
            public void onProxyActivityClosed(ProxyActivity.Result result) {
                events.add(result);
            }
        });
        // Robolectric does not launch started activities, so the intent is taken from the shadow
        // and the proxy is built from it by hand.
        Intent started = shadowOf(game).getNextStartedActivity();

        ActivityController<ProxyActivity> proxy = Robolectric.buildActivity(ProxyActivity.class, started).setup();
        assertSame(proxy.get(), events.get(0));
        // Coming back to the proxy with no result delivered is expected to close it, making a null
        // result the second event.
        proxy.pause().resume();

        assertEquals(2, events.size());
        assertNull(events.get(1));
        // The request was used up: the same intent again opens nothing.
        ActivityController<ProxyActivity> again = Robolectric.buildActivity(ProxyActivity.class, started).setup();
        assertTrue(again.get().isFinishing());
        assertEquals(2, events.size());
    }
}
