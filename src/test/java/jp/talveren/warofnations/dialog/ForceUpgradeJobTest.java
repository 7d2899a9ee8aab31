/*
 * Starts one test server before each test and closes it after, then drives the game's login
 * against a server that demands a newer client build. The test sets the required build, launches
 * the game, waits for the message dialog and checks its text. It then clicks OK, reads the next
 * started activity that Robolectric recorded, and checks that the game's activity is finishing.
 */
package jp.talveren.warofnations.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.WoNActivity;

import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class ForceUpgradeJobTest {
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
     * The server takes only a newer build than this one (1.8.5, build 185): the login answer asks
     * for the upgrade, its message shows, and its button opens the store's page and closes the game.
     */
    @Test
    public void anOutdatedClientIsSentToTheStore() throws Exception {
        // 186 is one above this client's build 185, so the login finds the client just too old.
        server.setRequiredClientBuild(186, "A new version of the game is out. Please update.");
        WoNActivity activity = GameStart.launch();
        MessageDialogFragment message = GameStart.waitFor(activity, MessageDialogFragment.class);
        assertEquals("A new version of the game is out. Please update.",
                ((TextView) message.getView().findViewById(ViewIds2.description_textview)).getText().toString());
        message.getView().findViewById(ViewIds2.ok_button).performClick();
        // Robolectric records the started intent instead of launching it, so its data string can
        // be compared.
        assertEquals("market://details?id=jp.talveren.warofnations", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
