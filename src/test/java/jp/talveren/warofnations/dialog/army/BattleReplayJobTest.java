/*
 * Plays back a battle end to end. After sendArmy, the server clock is advanced by the army's whole
 * march time so the fight takes place. The test opens the first entry in the reports' battle tab,
 * waits for its report, and clicks the animation button. It then expects the map view's main mode
 * to switch to "battle". The replay simulation must carry the report's battleId and at least one
 * entry, and the mode must finally return to "map".
 */
package jp.talveren.warofnations.dialog.army;

import static org.junit.Assert.assertEquals;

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
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.data.json.PlayerBattle;
import unnamed.BattleDetailDialogFragment;
import unnamed.BattleReportsDialogFragment;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ReportsDialogFragment;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * The battle's replay: after the army fought at the NPC hex (ArmyAttackJobTest's Send, then the
 * march), its report's Watch Battle plays the battle on the map from the server's rounds
 * (get_battle_animations); the replay runs on the engine's stand-in and ends back on the map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BattleReplayJobTest {

    @Test
    public void theReportsWatchBattlePlaysTheServersRoundsOnTheMap() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            ArmyAttackJobTest.sendArmy(activity);
            // The march time is read from get(0), so the store must hold an army first, or get
            // would throw.
            GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            // Advancing by the whole march time brings the army to the hex, where the battle is
            // fought.
            server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
            // The reports are opened only after the store has the battle, so the list has a row to
            // click.
            GameStart.waitUntil("no battle is reported", () -> !HCApplication.getDataStore().getFilteredBattles().isEmpty());

            activity.showHudFragment();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            GameStart.menuCell(menu, DrawableResources.icon_reports).performClick();
            ReportsDialogFragment reports = GameStart.waitFor(activity, ReportsDialogFragment.class);
            GameStart.waitUntil("the battle list does not show",
                    () -> reports.findChildFragment(activity.getString(StringIds.string_737)) instanceof BattleReportsDialogFragment);
            ListView list = reports.findChildFragment(activity.getString(StringIds.string_737)).getView().findViewById(ViewIds2.battle_history_listview);
            // Row 0 is the only battle this session produces.
            list.getAdapter().getView(0, null, list).performClick();
            BattleDetailDialogFragment detail = GameStart.waitFor(activity, BattleDetailDialogFragment.class);
            // playerBattle loads after the dialog shows, and it is captured before the click so
            // its battleId can be compared with the replay's.
            GameStart.waitUntil("the report does not load", () -> detail.playerBattle != null);
            PlayerBattle battle = detail.playerBattle;
            detail.getView().findViewById(R.id.details_animation).performClick();

            WoNMapView map = (WoNMapView) activity.mapView;
            // Putting the constant on the left of equals keeps the condition false, and free of
            // exceptions, while getMainMode returns null.
            GameStart.waitUntil("the battle does not play", () -> "battle".equals(map.getMainMode()));
            // The simulation stays null until the rounds arrive, so the assertions below wait for
            // it.
            GameStart.waitUntil("the replay gets no rounds", () -> map.battleScene.mapScene.simulation != null);
            assertEquals(battle.battleId, map.battleScene.mapScene.simulation.playerBattle.battleId);
            assertEquals(true, map.battleScene.mapScene.simulation.getEntries().size() > 0);
            // The test ends only when the map mode comes back, which proves the replay finishes by
            // itself.
            GameStart.waitUntil("the replay does not end", () -> "map".equals(map.getMainMode()));
        }
    }
}
