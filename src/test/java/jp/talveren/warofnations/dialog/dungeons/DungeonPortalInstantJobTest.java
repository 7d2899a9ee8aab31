/*
 * Checks in Robolectric that the dungeon portal dialog's instant upgrade moves the portal to phase
 * 2 and takes exactly the gold shown on its button. The test runs against a game server that is
 * started before it and closed after it.
 */
package jp.talveren.warofnations.dialog.dungeons;

import static org.junit.Assert.assertEquals;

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

/**
 * The dungeon portal's instant raise (upgrade_dungeon_portal for gold), opened as in
 * DungeonPortalJobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DungeonPortalInstantJobTest {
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
     * The portal dialog's instant raise raises it at once for the gold its button shows: the game
     * data's price of the raise's hour (instant_speedup_cost).
     */
    @Test
    public void thePortalIsRaisedAtOnceForTheGoldShown() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        DungeonManager dungeons = HCApplication.getDataStore().payloadHandler;
        // Campaigns is tapped only after canUseDungeons holds, once the dungeon info has come from
        // the server.
        GameStart.waitUntil("the dungeon info did not come", dungeons::canUseDungeons);
        GameStart.menuCell(menu, DrawableResources.icon_campaigns).performClick();
        DungeonPortalDialog dialog = GameStart.waitFor(activity, DungeonPortalDialog.class);
        GameStart.waitUntil("the upgrade's requirements did not load", () -> dialog.upgradeHandler.instantUpgradeButton.isEnabled());
        // The balance and the shown price are read before the tap, so the final check compares the
        // drop with the label. The label must parse as a plain long.
        long gold = HCApplication.getDataStore().getHardCurrency();
        long shown = Long.parseLong(dialog.upgradeHandler.goldCostText.getText().toString());

        dialog.upgradeHandler.instantUpgradeButton.performClick();
        // Waiting for both the new phase and a changed balance keeps the assertion from reading
        // the gold before the answer has landed.
        GameStart.waitUntil("the portal was not raised at once for gold", () -> dungeons.getPortalState().getPhase() == 2
                && HCApplication.getDataStore().getHardCurrency() != gold);
        assertEquals(gold - shown, HCApplication.getDataStore().getHardCurrency());
    }
}
