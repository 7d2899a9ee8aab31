/*
 * Runs a full guild flow against one test server: the player creates a guild on the guild intro's
 * second tab, sends an army to the NPC hex with ArmyAttackJobTest.sendArmy, and the server's clock
 * moves on by the army's travel time so it reaches the hex. The reports dialog's fourth tab, the
 * allied one, must then list that one battle, list it again after the player leaves the tab and
 * comes back, and open the guild's report from its row, whose grid is checked for units and
 * resources gained. Each step waits on the data store or the views rather than on fixed delays.
 */
package jp.talveren.warofnations.dialog.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import jp.talveren.warofnations.dialog.reports.allied.AlliedBattlesFragment;
import jp.talveren.warofnations.dialog.reports.details.allied.ReportsAlliedBattleHistoryDialogFragment;
import unnamed.CreateGuildFragment;
import unnamed.DrawableResources;
import unnamed.GuildDialogFragment;
import unnamed.GuildIntroDialogFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.ReportsDialogFragment;
import unnamed.StringIds;

/**
 * Allied reports: a player in a guild fights at the NPC hex (ArmyAttackJobTest's Send, then the
 * march); the reports' allied tab lists the guild's battle (get_all_guild_battles) and its row opens
 * the guild's full report of it (get_guild_battle_reports).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AlliedReportsJobTest {

    @Test
    public void theAlliedTabListsTheGuildsBattleAndOpensItsReport() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            GameStart.menuCell(menu, DrawableResources.icon_alliance).performClick();
            GuildIntroDialogFragment intro = GameStart.waitFor(activity, GuildIntroDialogFragment.class);
            // The create form is the second tab's child fragment, looked up by its tab title
            // string; it exists only once the tab is built, hence the wait.
            intro.setCurrentTab(1);
            GameStart.waitUntil("no guild form", () -> intro.findChildFragment(intro.getString(StringIds.string_208)) != null);
            CreateGuildFragment create = (CreateGuildFragment) intro.findChildFragment(intro.getString(StringIds.string_208));
            create.nameEditText.setText("Iron Wolves");
            create.createGuildButton.performClick();
            // Creating the guild opens the guild dialog, which is dismissed before the attack
            // starts from the main menu.
            GameStart.waitFor(activity, GuildDialogFragment.class).dismiss();

            ArmyAttackJobTest.sendArmy(activity);
            GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            // The server's clock moves forward by the first army's total travel time, so the army
            // reaches the hex; the battle is then awaited in the filtered battles.
            server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
            GameStart.waitUntil("no battle is reported", () -> !HCApplication.getDataStore().getFilteredBattles().isEmpty());

            // The HUD is shown again so the main menu comes back after the attack's map and
            // dialogs.
            activity.showHudFragment();
            menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            GameStart.menuCell(menu, DrawableResources.icon_reports).performClick();
            ReportsDialogFragment reports = GameStart.waitFor(activity, ReportsDialogFragment.class);
            // The allied tab is the fourth, index 3, so the tab count must exceed three before it
            // can be clicked.
            GameStart.waitUntil("the reports show no allied tab", () -> reports.getTabHost().getTabWidget().getTabCount() > 3);
            reports.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
            GameStart.waitUntil("the allied tab does not show",
                    () -> reports.findChildFragment(activity.getString(StringIds.string_99)) instanceof AlliedBattlesFragment);
            Fragment allied = reports.findChildFragment(activity.getString(StringIds.string_99));
            // This list reference is kept across the tab switch below, so the same view is checked
            // again after returning.
            ListView list = allied.getView().findViewById(R.id.listReports);
            GameStart.waitUntil("the guild's battle is not listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            // Away to the battles tab and back: the allied tab shows its kept view again.
            reports.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
            // Switching to the battles tab drops the allied fragment's view while the fragment
            // object stays, so getView turns null.
            GameStart.waitUntil("the allied tab is still shown", () -> allied.getView() == null);
            reports.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
            GameStart.waitUntil("the allied tab does not list the battle again",
                    () -> allied.getView() != null && list.isShown() && list.getAdapter().getCount() == 1);
            // The row is built from the adapter and clicked directly rather than taken from the
            // list's laid-out children.
            list.getAdapter().getView(0, null, list).performClick();

            ReportsAlliedBattleHistoryDialogFragment report = GameStart.waitFor(activity, ReportsAlliedBattleHistoryDialogFragment.class);
            GridView grid = report.getView().findViewById(R.id.reports_detail_items_grid);
            // The grid's adapter is set once the guild report has loaded, so its presence marks
            // the load before the cells are read.
            GameStart.waitUntil("the guild's report does not load", () -> grid.getAdapter() != null);
            assertTrue("the report shows no units", grid.getAdapter().getCount() > 0);
            // The defender's third cell: what the ally's army gained (49 survivors carry 490: 163
            // each of the building's stealable 1000 iron, oil and money).
            assertEquals("Resources gained: 489", ((TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.label)).getText().toString());
        }
    }
}
