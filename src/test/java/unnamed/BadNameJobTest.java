/*
 * Drives the app against a local game server: it opens the profile from the main menu and enters a
 * name containing '@' in the change-name dialog. It then checks the refusal message, that OK
 * closes only the message and not the name dialog, and that the player's stored name is unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.MessageDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BadNameJobTest {
    // Started before each test and closed after it, so no server outlives its test.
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
     * A player's mistake: a new name with a character the game's font lacks is refused before it
     * is sent, with the game's own message naming the character; OK closes the message and the name
     * can be typed again.
     */
    @Test
    public void aNameWithAnUnsupportedCharacterIsRefusedWithTheGamesMessage() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_profile).performClick();
        ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
        // The profile's tabs arrive as child fragments after the dialog shows, and the first one
        // is taken as the personal tab below.
        GameStart.waitUntil("the personal tab shows", () -> !profile.getChildFragmentManager().getFragments().isEmpty());
        PlayerProfileFragment personal = (PlayerProfileFragment) profile.getChildFragmentManager().getFragments().get(0);
        personal.getView().findViewById(ViewIds2.player_panel).findViewById(ViewIds2.edit_name_button).performClick();
        GameStart.waitUntil("the name dialog shows", () -> HCDialogFragment.findByClass(ChangeNameDialog.class) != null);
        ChangeNameDialog change = (ChangeNameDialog) HCDialogFragment.findByClass(ChangeNameDialog.class);
        // '@' is the only character in this name that the message then names, so the expected text
        // ends with it alone.
        change.nameEditText.setText("Vey@Home");
        change.changeButton.performClick();

        MessageDialogFragment message = GameStart.waitFor(activity, MessageDialogFragment.class);
        assertEquals("INVALID NAME!", ((TextView) message.getView().findViewById(ViewIds2.title_textview)).getText().toString());
        assertEquals("Following characters are not supported : @",
                ((TextView) message.getView().findViewById(ViewIds2.description_textview)).getText().toString());
        message.getView().findViewById(ViewIds2.ok_button).performClick();
        // The message must be gone before the name dialog is checked, so the assertion below shows
        // that OK closed only the message.
        GameStart.waitUntil("the message closes", () -> GameStart.find(activity, MessageDialogFragment.class) == null);
        assertNotNull(HCDialogFragment.findByClass(ChangeNameDialog.class));
        // The player's name is still the server's starting name, so the refused name was not
        // applied.
        assertEquals("Commander", HCApplication.getGameState().player.playerName);
        assertNull(GameStart.find(activity, MessageDialogFragment.class));
    }
}
