package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import jp.talveren.warofnations.dialog.worldDomination.EnemiesList.WorldDominationEnemiesDialog;
import jp.talveren.warofnations.dialog.worldDomination.reports.WorldDominationReportsDetailDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.reports.WorldDominationReportsDialogFragment;

/**
 * In world domination's battle: before any attack the HUD's reports button lists no battle report
 * of the war (get_wd_battle_reports). A normal attack on Night Owls' defence leader Sentinel
 * (battle_player) plays to its result (PlayerBattleReportDialog) and gives the HUD back; the list
 * then holds the battle, whose detail shows the two sides and the units Sentinel's strike took. The
 * leave button takes the player back to the world map, the HUD's own buttons restored.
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

            // A normal attack on the defence leader Sentinel (48,000 unit value): the replay ends in
            // the player battle's result, lost, and the HUD takes taps again
            mode.enemyButton.performClick();
            ListView enemies = GameStart.waitFor(activity, WorldDominationEnemiesDialog.class).getView().findViewById(ViewIds2.enemies_listview);
            GuildScreens.row(enemies, 1).findViewById(ViewIds2.normal_attack_button).performClick();
            PlayerBattleReportDialog result = GameStart.waitFor(activity, PlayerBattleReportDialog.class);
            assertEquals("Defeat", ((TextView) result.getView().findViewById(ViewIds2.result_textview)).getText().toString());
            result.dismiss();
            GameStart.waitUntil("the HUD stays disabled", () -> mode.reportsButton.isEnabled() && mode.enemyButton.isEnabled()
                    && mode.leaveBattleButton.isEnabled() && activity.findViewById(ViewIds2.main_menu_imagebutton).isEnabled());
            mode.reportsButton.performClick();
            ListView list = GameStart.waitFor(activity, WorldDominationReportsDialogFragment.class).getView().findViewById(R.id.reports_list_view);
            GameStart.waitUntil("the battle is not listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            View battle = GuildScreens.row(list, 0);
            assertEquals("Sentinel", ((TextView) battle.findViewById(R.id.accessibility_custom_action_28)).getText().toString());
            // Sentinel stands: the attacker did not win
            assertEquals(View.VISIBLE, battle.findViewById(R.id.commander_detail_view).getVisibility());
            battle.performClick();
            // The detail: each side's points, value lost and revive rate, then the three units of the
            // attacker's reserves: Sentinel's strike of 48,000 took 480 of the 500 Riflemen (100 health each)
            WorldDominationReportsDetailDialogFragment detail = GameStart.waitFor(activity, WorldDominationReportsDetailDialogFragment.class);
            GridView sides = detail.getView().findViewById(R.id.complete_imageview);
            assertEquals(12, sides.getAdapter().getCount());
            assertEquals("Battle points: 7,500", ((TextView) sides.getAdapter().getView(0, null, sides)).getText().toString());
            assertEquals("Unit value lost: 48,000", ((TextView) sides.getAdapter().getView(2, null, sides)).getText().toString());
            assertEquals("Lost 480", ((TextView) sides.getAdapter().getView(6, null, sides).findViewById(R.id.text_view_lost)).getText().toString());
            detail.getCloseButton().performClick();
            GameStart.find(activity, WorldDominationReportsDialogFragment.class).getCloseButton().performClick();

            mode.leaveBattleButton.performClick();
            GameStart.waitUntil("the player did not leave the battle", () -> !mode.isActive() && "map".equals(activity.mapView.getMainMode()));
            GameStart.waitUntil("the battle's HUD stays", () -> mode.leaveBattleButton.getVisibility() == View.GONE
                    && mode.reportsButton.getVisibility() == View.GONE);
        }
    }
}
