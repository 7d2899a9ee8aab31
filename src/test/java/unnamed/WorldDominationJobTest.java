package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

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
import jp.talveren.warofnations.activities.views.WorldDominationMode;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WorldDominationJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.enableWorldDomination();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * An alliance's player is matched in world domination (the uplink's WD_GUILD_MATCH_FOUND): the
     * war overview opens on the war's state (get_war_state, get_war_info), and its Enter enters the
     * battle, where the HUD shows the player's stamina.
     */
    @Test
    public void theMatchOpensTheWarAndEnterStartsTheBattle() throws Exception {
        WoNActivity activity = GameStart.launch();
        GuildScreens.create(activity, "Iron Wolves");
        GameStart.waitFor(activity, GuildDialogFragment.class).getCloseButton().performClick();
        GameStart.waitUntil("the alliance did not close", () -> GameStart.find(activity, GuildDialogFragment.class) == null);

        server.matchWorldDomination();
        WorldDominationDialogFragment overview = GameStart.waitFor(activity, WorldDominationDialogFragment.class);
        WorldDominationMode mode = HCApplication.currentWorldDominationMode();
        GameStart.waitUntil("the war is not ready", () -> overview.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button) != null
                && overview.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button).getVisibility() == View.VISIBLE);
        overview.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button).performClick();
        GameStart.waitUntil("the battle did not start", () -> mode.isActive() && "wdbattle".equals(activity.mapView.getMainMode())
                && mode.energyBar.getVisibility() == View.VISIBLE && "100".equals(mode.energyText.getText().toString()));
        assertEquals("Night Owls", mode.enemyNameText.getText().toString());
    }
}
