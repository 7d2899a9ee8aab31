/*
 * Checks that a battle list that is already open updates itself. The reports are opened while the
 * army is still marching, and the battle list view must then be GONE. Only after that does the
 * server clock advance by the march time. The same ListView reference is kept across the wait, so
 * that view itself must become VISIBLE with exactly one row.
 */
package jp.talveren.warofnations.dialog.army;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ReportsDialogFragment;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * BattleReportJobTest's battle with the reports open: they list no battle while the army marches,
 * and the battle's report, when it comes, shows in the open list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class OpenReportsJobTest {
    @Test
    public void theOpenReportsListTheBattleThatComes() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            ArmyAttackJobTest.sendArmy(activity);
            // marchTime waits for the army to appear, so it is read before the reports cover the
            // map.
            long march = BattleReportJobTest.marchTime();
            activity.showHudFragment();
            GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_reports).performClick();
            ReportsDialogFragment reports = GameStart.waitFor(activity, ReportsDialogFragment.class);
            // Both the tab fragment and its view must exist before findViewById can be called on
            // them.
            GameStart.waitUntil("the battles tab did not show", () -> reports.findChildFragment(activity.getString(StringIds.string_737)) != null
                    && reports.findChildFragment(activity.getString(StringIds.string_737)).getView() != null);
            ListView list = reports.findChildFragment(activity.getString(StringIds.string_737)).getView().findViewById(ViewIds2.battle_history_listview);
            // GONE here means the empty list is hidden while no battle has happened yet.
            assertEquals(View.GONE, list.getVisibility());

            // Time passes only after the list is shown, so the row must reach the open view rather
            // than a newly built one.
            server.passTime(march);
            GameStart.waitUntil("the open reports list no battle", () -> list.getVisibility() == View.VISIBLE
                    && list.getAdapter() != null && list.getAdapter().getCount() == 1);
        }
    }
}
