/*
 * Launches the game against a local GameServer, upgrades the building on hex (4,5) through its
 * tile menu and upgrade dialog, and checks that the upgrade costs 400 of resource 1. It then
 * cancels through the hex menu's Cancel and its confirmation, and checks that the building is idle
 * again at rank 1 with the resource back at its starting amount. Hex taps go through
 * TownDemolishJobTest.tapHex, and every change that depends on the server is awaited by polling.
 */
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
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import unnamed.BuildingUpgradeDialog2;
import unnamed.ConfirmDialogFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.PlayerBuildings;

/**
 * A veteran upgrades the command center (its tile menu's Upgrade, the upgrade dialog's upgrade
 * button: upgrade_building, the level's iron paid) and thinks better of it: the upgrading
 * building's Cancel asks first (CancelBuildingListener's confirmation), then
 * cancel_upgrade_building leaves it at its level with the upgrade's iron back.
 */
@RunWith(RobolectricTestRunner.class)
public class TownCancelUpgradeJobTest {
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
    public void anUpgradeIsCancelled() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;
        // Starting amount of resource 1; both the 400 charge and the refund are compared with it
        // exactly.
        double iron = HCApplication.getDataStore().player.resources.getAmountOrZero(1);

        TownDemolishJobTest.tapHex(activity, scene, 4, 5).upgradeButton.performClick();
        BuildingUpgradeDialog2 upgrade = GameStart.waitFor(activity, BuildingUpgradeDialog2.class);
        // The upgrade button is clicked only once its layout is shown, so the click does not land
        // before the dialog is ready.
        GameStart.waitUntil("no upgrade button", () -> upgrade.getView().findViewById(R.id.button_layout).isShown());
        upgrade.getView().findViewById(R.id.upgrade_button).performClick();
        GameStart.waitUntil("no upgrade", () -> "upgrading".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
        assertNull(GameStart.find(activity, BuildingUpgradeDialog2.class));
        // Exact double comparison: the amount must be precisely 400 below the start.
        GameStart.waitUntil("the upgrade was not paid", () -> HCApplication.getDataStore().player.resources.getAmountOrZero(1) == iron - 400);

        // The hex's menu comes back for the upgrading building (a second tap on the hex would close it)
        GameStart.waitUntil("the command center's menu did not come back with Cancel", () -> GameStart.find(activity, BottomMenuDialogFragment.class) != null
                && GameStart.find(activity, BottomMenuDialogFragment.class).cancelButton != null);
        GameStart.find(activity, BottomMenuDialogFragment.class).cancelButton.performClick();
        ConfirmDialogFragment confirm = GameStart.waitFor(activity, ConfirmDialogFragment.class);
        // The message text marks this confirmation as the cancel prompt rather than some other
        // ConfirmDialogFragment.
        assertEquals("Cancel this upgrade?", ((TextView) confirm.getView().findViewById(R.id.message_textview)).getText().toString());
        confirm.getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the upgrade was not cancelled", () -> "idle".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
        // Rank 1 shows that the cancelled upgrade did not raise the level.
        assertEquals(1, PlayerBuildings.getInstance().findBuildingAt(4, 5).upgradeRank);
        GameStart.waitUntil("the iron did not come back", () -> HCApplication.getDataStore().player.resources.getAmountOrZero(1) == iron);
    }
}
