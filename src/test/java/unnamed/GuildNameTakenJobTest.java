package unnamed;

import static org.junit.Assert.assertEquals;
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
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;

/**
 * A player's mistake: a guild formed under the name another guild has is refused, and the error
 * popup shows the game data's message for the server's reason; the pass is not spent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildNameTakenJobTest {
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
    public void aGuildNameInUseIsRefusedWithItsMessage() throws Exception {
        WoNActivity activity = GameStart.launch();
        GuildScreens.create(activity, "night owls");
        ErrorPopupDialogFragment error = GuildScreens.shown(ErrorPopupDialogFragment.class);
        assertEquals("Another alliance already has that name.",
                ((TextView) error.getView().findViewById(jp.talveren.warofnations.R.id.description_text)).getText().toString());
        assertNull(HCApplication.getDataStore().getGuild());
        assertEquals(1, HCApplication.getDataStore().player.alliancePassCount);
    }
}
