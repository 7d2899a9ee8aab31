package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.capture.CaptureInProgressDialogFragment;
import jp.talveren.warofnations.dialog.morale.AddMoraleDialogFragment;

/**
 * A capture in progress: the raiders occupy the player's new outpost; its hex's menu shows the
 * capture panel ("Your base is occupied."), whose info opens the capture in progress
 * (CaptureInProgressDialogFragment): the time to the next battle and both sides' forces from the
 * server's capture report (get_capture_details). Its battle costs the outpost morale, which the
 * profile's bases tab adds back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CaptureJobTest {
    private static final int MORALE_BOOST = 3902;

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

            // The occupation's first battle costs the outpost morale; the profile's bases tab adds
            // morale to it: a Morale Boost bought for gold (towns' consume_item)
            server.passTime(1800);
            GameStart.waitUntil("the battle cost no morale", () -> OutpostJobTest.outpost().morale == 90);
            // (the HUD's Base button opens the profile on its bases tab)
            capture.dismiss();
            activity.findViewById(R.id.base_imagebutton).performClick();
            ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
            GameStart.waitUntil("the bases tab did not show", () -> profile.getView() != null && profile.getView().findViewById(ViewIds2.bases_listview) != null);
            ListView bases = profile.getView().findViewById(ViewIds2.bases_listview);
            GuildScreens.row(bases, 1).findViewById(ViewIds2.add_morale_button).performClick();
            AddMoraleDialogFragment morale = OutpostJobTest.shown(activity, AddMoraleDialogFragment.class);
            TextView score = morale.getView().findViewById(R.id.txt_morale_score);
            assertEquals("90/100", score.getText().toString());
            HorizontalListView items = morale.getView().findViewById(R.id.list);
            int boost = 0;
            while (((ItemWrapper) items.getAdapter().getItem(boost)).item.id != MORALE_BOOST) {
                boost++;
            }
            ((ViewGroup) items.getAdapter().getView(boost, null, items)).getChildAt(0).performClick();
            GameStart.waitUntil("the morale did not rise", () -> "100/100".equals(score.getText().toString()));
            assertEquals(100, OutpostJobTest.outpost().morale);
        }
    }
}
