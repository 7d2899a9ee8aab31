package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import unnamed.BuildingTimerFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.PlayerBuildings;
import unnamed.RepairDialog;

/**
 * The world's raiders destroy the veteran's command center (a raid the server settles,
 * GameServer.raid; its report and the sync come over the uplink). Its tile menu then offers
 * Repair, whose dialog (RepairDialog) starts the repair (repair_building); the repairing
 * building's Cancel stops it (cancel_repair_building); repaired again and finished for gold on its
 * timer, it stands again, at its full health. A raided iron mine's repair dialog shows what it produces.
 */
@RunWith(RobolectricTestRunner.class)
public class TownRepairJobTest {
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
    public void aRaidedBuildingIsRepaired() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;

        server.raid(4, 5);
        GameStart.waitUntil("the raid did not destroy the command center", () -> PlayerBuildings.getInstance().findBuildingAt(4, 5).destroyed);

        repair(activity, scene);
        TownDemolishJobTest.tapHex(activity, scene, 4, 5).cancelButton.performClick();
        GameStart.waitUntil("the repair was not cancelled", () -> "idle".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
        assertTrue(PlayerBuildings.getInstance().findBuildingAt(4, 5).destroyed);

        repair(activity, scene);
        TownDemolishJobTest.tapHex(activity, scene, 4, 5).speedUpButton.performClick();
        TownResearchJobTest.instantFinish(activity, GameStart.waitFor(activity, BuildingTimerFragment.class).getView());
        GameStart.waitUntil("the repair did not finish", () -> !PlayerBuildings.getInstance().findBuildingAt(4, 5).destroyed);
        assertEquals("idle", PlayerBuildings.getInstance().findBuildingAt(4, 5).state);
        // Whole again, its menu shows its level's full health
        BottomMenuDialogFragment whole = TownDemolishJobTest.tapHex(activity, scene, 4, 5);
        GameStart.waitUntil("the menu does not show the full health", () -> "Health: 1000/1000".equals(whole.topRightText.getText().toString()));

        // A raided iron mine's repair dialog shows what it produces: its level's 100 an hour on its patch
        TownResearchJobTest.build(activity, scene, 4, 6, "Iron Mine");
        server.raid(4, 6);
        GameStart.waitUntil("the raid did not destroy the mine", () -> PlayerBuildings.getInstance().findBuildingAt(4, 6).destroyed);
        TownSensorTowerJobTest.button(TownDemolishJobTest.tapHex(activity, scene, 4, 6), R.string.string_507).performClick();
        View damaged = GameStart.waitFor(activity, RepairDialog.class).getView().findViewById(R.id.damaged_relativelayout);
        assertEquals("Production: 100", ((TextView) damaged.findViewById(R.id.benefit_amount_textview)).getText().toString());
    }

    /** The destroyed building's menu: its Repair, and the repair dialog's button. */
    private static void repair(WoNActivity activity, WoNMapScene scene) throws InterruptedException {
        BottomMenuDialogFragment menu = TownDemolishJobTest.tapHex(activity, scene, 4, 5);
        for (int i = 0; i < menu.buttonContainer.getChildCount(); i++) {
            View button = menu.buttonContainer.getChildAt(i);
            if (activity.getString(R.string.string_507).equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        RepairDialog repair = GameStart.waitFor(activity, RepairDialog.class);
        assertEquals("Repair time: 3m", ((TextView) repair.getView().findViewById(R.id.repair_time_textview)).getText().toString().trim());
        repair.repairButton.performClick();
        GameStart.waitUntil("the repair did not start", () -> "repairing".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
    }
}
