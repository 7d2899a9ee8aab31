package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingTabFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.ReportsDialogFragment;
import unnamed.SensorTowerDialog;
import unnamed.SensorTowerStatusDialog;

/**
 * A veteran builds a sensor tower from the building store (finished for gold); its tile menu's
 * Status shows its level and warning time (SensorTowerStatusDialog), whose info button lists the
 * tower's levels (SensorTowerDialog); its Incoming opens the reports on the incoming armies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TownSensorTowerJobTest {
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
    public void theTowersStatusAndLevelsAreShown() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;
        TownResearchJobTest.build(activity, scene, 4, 6, "Sensor Tower");

        // The tower's menu: Incoming, Status, Demolish, Upgrade
        BottomMenuDialogFragment menu = TownDemolishJobTest.tapHex(activity, scene, 4, 6);
        button(menu, R.string.string_686).performClick();
        SensorTowerStatusDialog status = GameStart.waitFor(activity, SensorTowerStatusDialog.class);
        assertEquals("Level 1", ((TextView) status.getView().findViewById(R.id.level_textview)).getText().toString());
        assertEquals("Warning time: 30m", ((TextView) status.getView().findViewById(R.id.name_textview)).getText().toString());

        // Its info button lists the tower's three levels
        status.infoButton.performClick();
        SensorTowerDialog levels = TownDemolishJobTest.waitShown(activity, SensorTowerDialog.class);
        ListView list = levels.getView().findViewById(R.id.level_listview);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Level 3", ((TextView) row.findViewById(R.id.level_textview)).getText().toString());
        assertEquals("Warns of attacks 120 minutes out", ((TextView) row.findViewById(R.id.description_textview)).getText().toString());

        // Its Incoming opens the reports on their incoming tab (the armies marching on the player)
        HCDialogFragment.dismissAll();
        button(TownDemolishJobTest.tapHex(activity, scene, 4, 6), R.string.string_683).performClick();
        ReportsDialogFragment reports = GameStart.waitFor(activity, ReportsDialogFragment.class);
        GameStart.waitUntil("the incoming tab does not show",
                () -> reports.findChildFragment(activity.getString(R.string.string_325)) instanceof ReportsIncomingTabFragment);
        assertEquals(2, reports.getTabHost().getCurrentTab());
    }

    /** The menu's button that reads the label. */
    public static View button(BottomMenuDialogFragment menu, int label) {
        for (int i = 0; i < menu.buttonContainer.getChildCount(); i++) {
            View button = menu.buttonContainer.getChildAt(i);
            if (menu.getString(label).equals(((TextView) button).getText().toString())) {
                return button;
            }
        }
        throw new AssertionError("no button " + menu.getString(label));
    }
}
