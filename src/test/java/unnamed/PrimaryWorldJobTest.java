/*
 * Tests choosing a veteran's primary world in the game client, run under Robolectric against a
 * game server that each test starts before it and closes after it. The test opens the Primary
 * World list from the settings and switches the first world on, which enables the save button. It
 * then confirms the choice in the follow-up dialog, checks that the data store holds world id 1,
 * closes the list and reopens it to see the switch still on. openPrimaryWorlds reaches the list
 * through the settings, and primaryWorlds hands back the laid-out RecyclerView, whether the list
 * was opened first or reopened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.ChooseWorldForDeltaDialog;
import jp.talveren.warofnations.dialog.ConfirmPrimaryWorldForDeltaDialogFragment;
import jp.talveren.warofnations.dialog.settings.SettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class PrimaryWorldJobTest {
    /**
     * Assigned by startServer before each test and closed by stopServer after it.
     */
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
     * A veteran chooses its primary world from the settings' Primary World: its worlds are listed
     * with a switch each; the one switched on is saved and confirmed (choose_primary_player_id),
     * and the list shows it chosen when it opens again.
     */
    @Test
    public void aVeteranChoosesItsPrimaryWorld() throws Exception {
        WoNActivity activity = GameStart.launch();
        RecyclerView worlds = openPrimaryWorlds(activity);
        // Only the first row is checked: the Local world at level 1.
        View local = worlds.getChildAt(0);
        assertEquals("Local", ((TextView) local.findViewById(ViewIds2.name_textview)).getText().toString());
        assertEquals("Level 1", ((TextView) local.findViewById(ViewIds2.level_textview)).getText().toString());
        View save = GameStart.find(activity, ChooseWorldForDeltaDialog.class).saveButton;
        // Save stays disabled until some world's switch is on.
        assertFalse(save.isEnabled());
        ((Switch) local.findViewById(ViewIds2.select_primaryworld_for_delta)).setChecked(true);
        assertTrue(save.isEnabled());
        save.performClick();

        ConfirmPrimaryWorldForDeltaDialogFragment confirm = GameStart.waitFor(activity, ConfirmPrimaryWorldForDeltaDialogFragment.class);
        assertEquals("Make Local your primary world?", confirm.bodyText.getText().toString());
        confirm.confirmButton.performClick();
        // Integer.valueOf(1).equals keeps the check from unboxing a holder value that is still
        // null while the answer is pending. Both the confirm dialog's removal and the saved id 1
        // must hold.
        GameStart.waitUntil("the choice is confirmed", () -> GameStart.find(activity, ConfirmPrimaryWorldForDeltaDialogFragment.class) == null
                && Integer.valueOf(1).equals(HCApplication.getDataStore().primaryWorldHolder.getValue()));
        assertFalse(save.isEnabled());

        GameStart.find(activity, ChooseWorldForDeltaDialog.class).getView().findViewById(ViewIds2.close_button).performClick();
        GameStart.waitUntil("the list closes", () -> GameStart.find(activity, ChooseWorldForDeltaDialog.class) == null);
        // The settings take one tap in half a second; the player taps again until the list opens.
        View primaryWorld = GameStart.waitFor(activity, SettingsDialog.class).getView().findViewById(ViewIds2.select_primary_world);
        // The lambda taps on every evaluation: a false performClick short-circuits the dialog
        // lookup, so the wait ends only once a tap is handled and the list is showing.
        GameStart.waitUntil("the list opens again", () -> primaryWorld.performClick() && GameStart.find(activity, ChooseWorldForDeltaDialog.class) != null);
        worlds = primaryWorlds(activity);
        assertTrue(((Switch) worlds.getChildAt(0).findViewById(ViewIds2.select_primaryworld_for_delta)).isChecked());
    }

    /** The settings' Primary World list, from the main menu's profile. */
    private static RecyclerView openPrimaryWorlds(WoNActivity activity) throws InterruptedException {
        WorldsJobTest.tapSettings(activity, ViewIds2.select_primary_world);
        return primaryWorlds(activity);
    }

    /**
     * Waits for the list dialog and its adapter, then lays the list out so that getChildAt can
     * return rows.
     */
    private static RecyclerView primaryWorlds(WoNActivity activity) throws InterruptedException {
        RecyclerView worlds = GameStart.waitFor(activity, ChooseWorldForDeltaDialog.class).worldList;
        GameStart.waitUntil("the worlds are listed", () -> worlds.getAdapter() != null);
        // A RecyclerView creates its row views only during layout, so without measure and layout
        // getChildAt(0) has no row to return.
        worlds.measure(0, 0);
        worlds.layout(0, 0, 1000, 1000);
        return worlds;
    }
}
