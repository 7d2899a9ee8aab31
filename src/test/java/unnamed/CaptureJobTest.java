package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.capture.CaptureInProgressDialogFragment;

/**
 * A capture in progress: the raiders occupy the player's new outpost; its hex's menu shows the
 * capture panel ("Your base is occupied."), whose info opens the capture in progress
 * (CaptureInProgressDialogFragment): the time to the next battle and both sides' forces from the
 * server's capture report (get_capture_details).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CaptureJobTest {

    @Test
    public void anOccupiedOutpostShowsItsCaptureInProgress() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            activity.moveToHex(OutpostJobTest.NPC_HEX, true);
            GameStart.waitUntil("the map does not load",
                    () -> HCApplication.getDataStore().worldMap.getHex(OutpostJobTest.NPC_HEX.column, OutpostJobTest.NPC_HEX.row) != null);

            // An outpost founded on the free hex (as OutpostJobTest founds it)
            OutpostJobTest.button(OutpostJobTest.tileMenu(activity, OutpostJobTest.SITE), StringIds.string_151).performClick();
            BuildOutpostDialogFragment build = OutpostJobTest.shown(activity, BuildOutpostDialogFragment.class);
            build.buyLayout.performClick();
            OutpostJobTest.shown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
            GameStart.waitUntil("the item is not bought", () -> build.establishButton.getVisibility() == View.VISIBLE);
            OutpostJobTest.afterDebounce(build.establishButton);
            build.establishButton.performClick();
            OutpostJobTest.sendArmyFromHome(activity);
            GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
            GameStart.waitUntil("no outpost is founded", () -> HCApplication.getDataStore().getTownCount() == 2);

            server.occupyOutpost();
            GameStart.waitUntil("the outpost is not occupied", () -> OutpostJobTest.outpost().occupiedPlayerId != 0);
            OutpostJobTest.tileMenu(activity, OutpostJobTest.NPC_HEX);
            BottomMenuDialogFragment tile = OutpostJobTest.tileMenu(activity, OutpostJobTest.SITE);
            GameStart.waitUntil("the capture panel does not show", () -> tile.capturePanel.panel.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(StringIds.string_710), tile.capturePanel.descriptionText.getText().toString());
            tile.capturePanel.infoButton.performClick();

            CaptureInProgressDialogFragment capture = OutpostJobTest.shown(activity, CaptureInProgressDialogFragment.class);
            GridView forces = capture.getView().findViewById(R.id.equipment_list);
            // A row for the outpost's commander, then rows of units: the raiders' beside the outpost's
            GameStart.waitUntil("the capture report does not come", () -> forces.getAdapter().getCount() > 2);
            assertTrue(((TextView) capture.getView().findViewById(R.id.item_name)).getText().toString().startsWith("Capture in progress"));
            assertTrue(((TextView) capture.getView().findViewById(R.id.time_text)).getText().toString().startsWith("Next battle in"));
        }
    }
}
