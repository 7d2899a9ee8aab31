package jp.talveren.warofnations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.AdapterView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.town.TownDemolishJobTest;
import unnamed.BuildingTimerFragment;
import unnamed.ConfirmDialogFragment;
import unnamed.BuildingUpgradeDialog2;
import unnamed.MainMenuDialogFragment;
import unnamed.PlayerBuildings;

/**
 * A veteran upgrades the home's command center: its tile menu's Upgrade button opens the upgrade
 * dialog, whose upgrade button sends upgrade_building (the level's costs are paid); the menu's
 * Speed Up button then opens the timer dialog, whose gold row finishes the upgrade at once.
 */
@RunWith(RobolectricTestRunner.class)
public class TownUpgradeJobTest {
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
    public void theCommandCenterIsUpgradedAndItsTimerBoughtOff() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;
        PlayerBuilding home = PlayerBuildings.getInstance().findBuildingAt(4, 5);
        assertEquals(1, home.upgradeRank);

        TownDemolishJobTest.tapHex(activity, scene, 4, 5).upgradeButton.performClick();
        BuildingUpgradeDialog2 upgrade = GameStart.waitFor(activity, BuildingUpgradeDialog2.class);
        GameStart.waitUntil("the upgrade dialog shows no buttons", () -> upgrade.getView().findViewById(R.id.button_layout).isShown());
        upgrade.getView().findViewById(R.id.upgrade_button).performClick();
        GameStart.waitUntil("the upgrade_building answer did not come", () -> "upgrading".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
        assertNull(GameStart.find(activity, BuildingUpgradeDialog2.class));
        // Level 2's costs are paid (the game data's 400 iron of 20000)
        assertEquals(19600, HCApplication.getDataStore().player.resources.getAmountOrZero(1), 0.5);

        // The hex's menu comes back for the upgrading building (a second tap on the hex would close
        // it): Speed Up opens its timer, whose gold row (after the one asking the alliance) finishes it
        GameStart.waitUntil("the command center's menu did not come back with Speed Up", () -> speedUpButton(activity) != null);
        speedUpButton(activity).performClick();
        BuildingTimerFragment timer = GameStart.waitFor(activity, BuildingTimerFragment.class);
        AdapterView<?> rows = timer.getView().findViewById(R.id.speed_up_horizontal_listview);
        GameStart.waitUntil("the timer offers no speed-up", () -> rows.getAdapter().getCount() > 0);
        rows.getAdapter().getView(1, null, rows).performClick();
        ConfirmDialogFragment confirm = GameStart.waitFor(activity, ConfirmDialogFragment.class);
        confirm.getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the speedup answer did not finish the upgrade", () -> "idle".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
        assertEquals(2, PlayerBuildings.getInstance().findBuildingAt(4, 5).upgradeRank);
        assertNull(GameStart.find(activity, BuildingTimerFragment.class));
        // The twelve minutes left cost the game data's 1 gold (instant_speedup_cost, up to an hour)
        assertEquals(499, HCApplication.getDataStore().getHardCurrency());
    }

    private static View speedUpButton(WoNActivity activity) {
        BottomMenuDialogFragment menu = GameStart.find(activity, BottomMenuDialogFragment.class);
        return menu == null ? null : menu.speedUpButton;
    }
}
