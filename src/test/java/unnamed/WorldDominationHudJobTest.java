package unnamed;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.activities.views.WorldDominationMode;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.reports.WorldDominationReportsDialogFragment;

/**
 * In world domination's battle, before any attack: the HUD's reports button lists the player's
 * battle reports of the war (get_wd_battle_reports: none yet), and the leave button takes the
 * player back to the world map, the HUD's own buttons restored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WorldDominationHudJobTest {

    @Test
    public void theBattleHudListsTheReportsAndLeaves() throws Exception {
        try (GameServer server = GameStart.serve()) {
            server.enableWorldDomination();
            WoNActivity activity = GameStart.launch();
            GuildScreens.createAndClose(activity, "Iron Wolves");

            server.matchWorldDomination();
            WorldDominationDialogFragment overview = GameStart.waitFor(activity, WorldDominationDialogFragment.class);
            WorldDominationMode mode = HCApplication.currentWorldDominationMode();
            GameStart.waitUntil("the war is not ready", () -> overview.getView().findViewById(R.id.enter_wd_button) != null
                    && overview.getView().findViewById(R.id.enter_wd_button).getVisibility() == View.VISIBLE);
            overview.getView().findViewById(R.id.enter_wd_button).performClick();
            GameStart.waitUntil("the battle did not start", () -> mode.isActive() && "wdbattle".equals(activity.mapView.getMainMode())
                    && mode.reportsButton.getVisibility() == View.VISIBLE);

            mode.reportsButton.performClick();
            WorldDominationReportsDialogFragment reports = GameStart.waitFor(activity, WorldDominationReportsDialogFragment.class);
            // The server's answer (get_wd_battle_reports) takes the wait off: no report yet, no error.
            GameStart.waitUntil("the reports are not answered", () -> !WaitDialog.isShowing());
            assertNull(((ListView) reports.getView().findViewById(R.id.reports_list_view)).getAdapter());
            reports.getCloseButton().performClick();
            GameStart.waitUntil("the reports did not close", () -> GameStart.find(activity, WorldDominationReportsDialogFragment.class) == null);
            assertNull("the server refused the reports", GameStart.find(activity, ErrorPopupDialogFragment.class));

            mode.leaveBattleButton.performClick();
            GameStart.waitUntil("the player did not leave the battle", () -> !mode.isActive() && "map".equals(activity.mapView.getMainMode()));
            GameStart.waitUntil("the battle's HUD stays", () -> mode.leaveBattleButton.getVisibility() == View.GONE
                    && mode.reportsButton.getVisibility() == View.GONE);
        }
    }
}
