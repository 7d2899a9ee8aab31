package jp.talveren.warofnations.dialog.dungeons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import unnamed.DrawableResources;
import unnamed.DungeonManager;
import unnamed.DungeonPortalDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class DungeonPortalJobTest {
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
     * A veteran taps Campaigns in the main menu: the server unlocks the dungeon portal
     * (unlock_dungeon_portal) and the portal's upgrade dialog opens on level 1. Its Upgrade pays the
     * next level's iron (upgrade_dungeon_portal); once the raise's hour has passed the server pushes
     * the level 2 portal.
     */
    @Test
    public void campaignsUnlockThePortalWhichIsRaisedALevel() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        DungeonManager dungeons = HCApplication.getDataStore().payloadHandler;
        GameStart.waitUntil("the dungeon info did not come", dungeons::canUseDungeons);
        assertEquals(false, dungeons.hasPortal());

        GameStart.menuCell(menu, DrawableResources.icon_campaigns).performClick();
        DungeonPortalDialog dialog = GameStart.waitFor(activity, DungeonPortalDialog.class);
        assertTrue(dungeons.hasPortal());
        assertEquals(1, dungeons.getPortalState().getPhase());
        assertEquals("Campaign Portal", ((TextView) dialog.getView().findViewById(ViewIds2.name_textview)).getText().toString());

        double iron = HCApplication.getDataStore().player.resources.amount1;
        GameStart.waitUntil("the upgrade's requirements did not load", () -> dialog.upgradeHandler.upgradeButton.isEnabled());
        dialog.upgradeHandler.upgradeButton.performClick();
        GameStart.waitUntil("the portal's raise did not start", () -> dungeons.getPortalState().isUpgrading());
        // The mines keep producing meanwhile, so the drop may fall a little short of the 5000 paid.
        GameStart.waitUntil("the iron was not paid", () -> iron - HCApplication.getDataStore().player.resources.amount1 > 4900);

        server.passTime(3600);
        GameStart.waitUntil("the raised portal did not come", () -> dungeons.getPortalState().getPhase() == 2);
    }
}
