package jp.talveren.warofnations.dialog.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsarix.pure2D.containers.DisplayGroup;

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
import jp.talveren.warofnations.displays.Explosion;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.Resources;
import unnamed.BattleDetailDialogFragment;
import unnamed.BattleReportsDialogFragment;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.OptionalProfileTabFragment;
import unnamed.ProfileDialogFragment;
import unnamed.ReportsStarvationDialog;
import unnamed.ReportsDialogFragment;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * After Send (ArmyAttackJobTest's steps): time passes until the army reaches the NPC hex, where it
 * fights the hex's guards; the game learns of it from the server, the main menu's reports list the
 * battle, its report shows the win, the units and the loot (the profile's achievements list the
 * first win), and once the army is home its survivors are back in the town's reserves. The uplink
 * shows the battle's explosion on the map and the first win's achievement. Months later the town's
 * food has run out: its starvation report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BattleReportJobTest {
    private static final int SCOUT = 3002;

    @Test
    public void theArmyFightsAtTheHexAndItsReportTellsOfTheWin() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            int sent = ArmyAttackJobTest.sendArmy(activity);

            server.passTime(marchTime());
            GameStart.waitUntil("no battle report, or the army is not on its way home",
                    () -> !HCApplication.getDataStore().getFilteredBattles().isEmpty() && HCApplication.getDataStore().armyModel.getArmies().stream().anyMatch(army -> army.isReturningHome));
            // The uplink's battle animation blows up the hex on the map (SHOW_BATTLE_ANIMATION), and
            // the first win earns an achievement, whose popup shows (achievement_earned).
            DisplayGroup onMap = ((WoNMapView) activity.mapView).mapScene.mapLayer.armyLayer;
            GameStart.waitUntil("no explosion on the map", () -> {
                activity.mapView.requestRender();
                for (int i = 0; i < onMap.getNumChildren(); i++) {
                    if (onMap.getChildAt(i) instanceof Explosion) {
                        return true;
                    }
                }
                return false;
            });
            GameStart.waitUntil("no achievement popup", () -> popupText().contains("First Victory"));

            // The main menu's reports: the battle in the list, then its report.
            activity.showHudFragment();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            GameStart.menuCell(menu, DrawableResources.icon_reports).performClick();
            ReportsDialogFragment reports = GameStart.waitFor(activity, ReportsDialogFragment.class);
            GameStart.waitUntil("the reports list no battle", () -> {
                BattleReportsDialogFragment tab = (BattleReportsDialogFragment) reports.findChildFragment(activity.getString(StringIds.string_737));
                ListView shown = tab == null || tab.getView() == null ? null : tab.getView().findViewById(ViewIds2.battle_history_listview);
                return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() == 1;
            });
            BattleReportsDialogFragment battles = (BattleReportsDialogFragment) reports.findChildFragment(activity.getString(StringIds.string_737));
            ListView list = battles.getView().findViewById(ViewIds2.battle_history_listview);
            View row = list.getAdapter().getView(0, null, list);

            assertEquals(View.VISIBLE, row.findViewById(ViewIds2.thumbs_up_imageview).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(ViewIds2.iron_imageview).getVisibility());
            row.performClick();

            BattleDetailDialogFragment detail = GameStart.waitFor(activity, BattleDetailDialogFragment.class);
            GameStart.waitUntil("the report is not loaded", () -> detail.playerBattle != null);
            assertEquals("Victory", text(detail, ViewIds2.result_textview));
            PlayerBattle battle = detail.playerBattle;
            int survivors = ((PlayerUnit) battle.attacker.unitsRemaining.get(0)).amount;
            assertTrue("the guards cost the army nothing", survivors < sent);
            assertTrue(battle.defender.unitsRemaining.isEmpty());
            RecyclerView loot = detail.getView().findViewById(ViewIds2.loot_recyclerview);
            assertEquals("iron, oil and money looted", 3, loot.getAdapter().getItemCount());
            // The building's stealable iron, oil and money, as much as the survivors can carry.
            Resources gained = battle.attacker.resourcesGained;
            assertEquals("Loot: 489/490", text(detail, ViewIds2.capacity_textview));
            RecyclerView grid = detail.getView().findViewById(ViewIds2.detail_recyclerview);
            assertTrue("the report lists no units", grid.getAdapter().getItemCount() > 0);
            // The guards' third cell: what the army gained, the loot's 163 iron, oil and money.
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 2000);
            assertEquals("Resources gained: 489", ((TextView) grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.label)).getText().toString());

            // The win is the player's first: the profile's achievements tab (login
            // enable_achievements) lists First Victory (get_player_achievements)
            detail.dismiss();
            reports.dismiss();
            GameStart.menuCell(menu, DrawableResources.icon_profile).performClick();
            ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
            profile.getTabHost().getTabWidget().getChildTabViewAt(4).performClick();
            GameStart.waitUntil("the achievements did not come", () -> GameStart.find(profile, OptionalProfileTabFragment.class) != null
                    && GameStart.find(profile, OptionalProfileTabFragment.class).adapter.getItemCount() == 1);
            RecyclerView earned = (RecyclerView) GameStart.find(profile, OptionalProfileTabFragment.class).getView();
            earned.measure(0, 0);
            earned.layout(0, 0, 1000, 1000);
            assertEquals("First Victory", ((TextView) earned.getChildAt(0).findViewById(ViewIds2.name_textview)).getText().toString());
            profile.dismiss();

            // The army marches home: its survivors join the reserves, its loot the resources.
            double iron = HCApplication.getDataStore().player.resources.getIron();
            int kept = ((PlayerUnit) HCApplication.getDataStore().findTownReserves(1).units.get(0)).amount;
            server.passTime(marchTime());
            GameStart.waitUntil("the army is not home", () -> HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            PlayerUnit reserve = (PlayerUnit) HCApplication.getDataStore().findTownReserves(1).units.get(0);
            assertEquals(kept + survivors, reserve.amount);
            GameStart.waitUntil("the loot is not in the resources",
                    () -> HCApplication.getDataStore().player.resources.getIron() == iron + gained.getIron());

            // Three months on, the town's food has run out: of its ten scouts (a unit that eats
            // its food_consumed an hour) those it could not feed starved, and the reports list
            // their starvation, whose report shows the units and those lost
            server.passTime(90 * 86400);
            GameStart.waitUntil("no starvation report", () -> HCApplication.getDataStore().getFilteredBattles().size() == 2);
            GameStart.menuCell(menu, DrawableResources.icon_reports).performClick();
            ReportsDialogFragment again = GameStart.waitFor(activity, ReportsDialogFragment.class);
            GameStart.waitUntil("the reports list no starvation", () -> {
                BattleReportsDialogFragment tab = (BattleReportsDialogFragment) again.findChildFragment(activity.getString(StringIds.string_737));
                ListView shown = tab == null || tab.getView() == null ? null : tab.getView().findViewById(ViewIds2.battle_history_listview);
                return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() == 2;
            });
            ListView history = ((BattleReportsDialogFragment) again.findChildFragment(activity.getString(StringIds.string_737))).getView()
                    .findViewById(ViewIds2.battle_history_listview);
            int starved = ((PlayerMinimalBattle) history.getAdapter().getItem(0)).isStarvation ? 0 : 1;
            assertTrue(((PlayerMinimalBattle) history.getAdapter().getItem(starved)).isStarvation);
            history.getAdapter().getView(starved, null, history).performClick();
            ReportsStarvationDialog starvation = GameStart.waitFor(activity, ReportsStarvationDialog.class);
            GameStart.waitUntil("the starvation report did not come", () -> starvation.unitsGrid.getAdapter() != null);
            View scouts = starvation.unitsGrid.getAdapter().getView(0, null, starvation.unitsGrid);
            assertEquals("Scout", ((TextView) scouts.findViewById(R.id.textView_name)).getText().toString());
            assertEquals("Lost: 1", ((TextView) scouts.findViewById(R.id.unit_lost_count)).getText().toString());
            assertEquals(9, HCApplication.getDataStore().getUnitCount(1, SCOUT));
        }
    }

    /** The texts of the windows shown over the activity's (the achievement popup is one). */
    @SuppressWarnings("unchecked")
    private static String popupText() {
        try {
            java.lang.reflect.Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            StringBuilder texts = new StringBuilder();
            for (View window : (java.util.List<View>) views.get(WindowManagerGlobal.getInstance())) {
                TextView text = window.findViewById(ViewIds2.description_textview);
                texts.append(text == null ? "" : text.getText());
            }
            return texts.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The whole time of the army's current march (it is on its way for at most that). */
    static long marchTime() throws InterruptedException {
        GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
        return HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination;
    }

    private static String text(BattleDetailDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
