package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.MessageDialogFragment;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.SpeedUpBuildingDialog;

/**
 * A veteran without a research lab taps the main menu's research: the menu checks for a lab and
 * shows its own message (a research lab is needed, and what research unlocks) instead of the
 * research dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TownMistakeJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void researchWithoutALabShowsTheMenusMessage() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);

        GameStart.menuCell(menu, DrawableResources.icon_research).performClick();
        MessageDialogFragment message = GameStart.waitFor(activity, MessageDialogFragment.class);
        assertEquals("Requires Research Lab", ((TextView) message.getView().findViewById(R.id.title_textview)).getText().toString());
        assertEquals("Build a Research Lab to unlock research.", ((TextView) message.getView().findViewById(R.id.description_textview)).getText().toString());
        assertNull(GameStart.find(activity, SpeedUpBuildingDialog.class));
    }
}
