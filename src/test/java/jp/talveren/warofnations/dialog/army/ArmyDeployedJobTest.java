/*
 * Runs one end-to-end session against a local game server. ArmyAttackJobTest.sendArmy puts an army
 * on the march, then the test goes from the HUD's main menu to the reports and clicks the deployed
 * tab's only row to open that army's dialog. There it buys the five-minute speed-up through the
 * confirm dialog and checks two things: the arrival moved at least 300000 ms earlier, and the hard
 * currency fell by exactly 5. Finally it clicks cancel and waits until the army is marked as
 * returning home. The two helpers poll the shared data store and the speed-up adapter from inside
 * the waitUntil conditions.
 */
package jp.talveren.warofnations.dialog.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ListView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpAdapter;
import unnamed.ConfirmDialogFragment;
import unnamed.DeployedArmiesFragment;
import unnamed.DeployedArmyDialog;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ReportsDialogFragment;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * After Send (ArmyAttackJobTest's steps): the reports' deployed tab lists the army on its way; its
 * row opens the army's screen, whose speed-up (the store's five minutes, bought for its gold and
 * confirmed) takes the march's time off, and whose cancel sends the army home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ArmyDeployedJobTest {

    @Test
    public void theDeployedTabOpensTheArmyWhichIsSpedUpAndSentHome() throws Exception {
        // Try-with-resources closes the server when the test ends or throws, so each test runs
        // against its own server.
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            // This must come before the reports are opened, because the count of 1 asserted below
            // and the index 0 used by deployed() both expect this one sent army.
            ArmyAttackJobTest.sendArmy(activity);

            activity.showHudFragment();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            GameStart.menuCell(menu, DrawableResources.icon_reports).performClick();
            ReportsDialogFragment reports = GameStart.waitFor(activity, ReportsDialogFragment.class);
            // The click below uses tab index 1, so the wait needs at least two tabs to exist
            // first.
            GameStart.waitUntil("the reports show no tabs", () -> reports.getTabHost().getTabWidget().getTabCount() > 1);
            reports.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
            GameStart.waitUntil("the deployed tab does not show",
                    () -> reports.findChildFragment(activity.getString(StringIds.string_237)) instanceof DeployedArmiesFragment);
            DeployedArmiesFragment tab = (DeployedArmiesFragment) reports.findChildFragment(activity.getString(StringIds.string_237));
            ListView list = tab.getView().findViewById(ViewIds2.armies_listview);
            assertEquals(1, list.getAdapter().getCount());
            // The row is built fresh from the adapter with no convertView and clicked directly, so
            // the row view's own click handler opens the dialog.
            list.getAdapter().getView(0, null, list).performClick();

            DeployedArmyDialog army = GameStart.waitFor(activity, DeployedArmyDialog.class);
            AdapterView<?> rows = army.getView().findViewById(ViewIds2.speed_up_horizontal_listview);
            SpeedUpAdapter adapter = (SpeedUpAdapter) rows.getAdapter();
            // The store's speed-up items come after the instant row, once they are loaded
            GameStart.waitUntil("no five-minute speed-up is offered", () -> fiveMinutes(adapter) >= 0);
            // The arrival time and the gold are read before the purchase, because both assertions
            // compare against these values.
            long arrival = army.army.timeToDestination.getTime();
            long gold = HCApplication.getDataStore().getHardCurrency();
            // The index is looked up again after the wait, since the store items only become
            // visible once loaded.
            int fiveMinutes = fiveMinutes(adapter);
            adapter.getView(fiveMinutes, null, rows).performClick();
            GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
            // First the test waits for any drop in arrival time, then it checks the size of the
            // drop: 300000 ms is five minutes, so an arrival of T must become T - 300000 or
            // earlier.
            GameStart.waitUntil("the march is not sped up", () -> deployed().timeToDestination.getTime() < arrival);
            assertTrue("the five minutes are taken off", deployed().timeToDestination.getTime() <= arrival - 300000L);
            assertEquals(gold - 5, HCApplication.getDataStore().getHardCurrency());

            // Cancel goes through the same dialog that was used for the speed-up.
            army.cancelButton.performClick();
            GameStart.waitUntil("the army does not turn home", () -> deployed().isReturningHome);
        }
    }

    // The store is read anew on each call so the polling conditions see the latest army state;
    // this throws if the army list is empty.
    private static DeployedArmy deployed() {
        return HCApplication.getDataStore().armyModel.getArmies().get(0);
    }

    /** The row of the five-minute speed-up (store sku 1001), or -1 while it is not listed. */
    private static int fiveMinutes(SpeedUpAdapter adapter) {
        // Null items are skipped before .sku is read, and if no item has that id the method
        // returns -1, which keeps the wait above polling.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i).sku.id == 1001) {
                return i;
            }
        }
        return -1;
    }
}
