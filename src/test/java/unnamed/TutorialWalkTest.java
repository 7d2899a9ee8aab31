package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import gameserver.GameServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

/**
 * A new player's first start: the game runs its tutorial on the tutorial's canned answers, and the
 * player follows it as a player would, tapping what each step points the tutorial hand at (and the
 * map where a step points at a hex).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialWalkTest {
    @Test
    public void aNewPlayerWalksTheTutorialFollowingItsHand() throws Exception {
        try (GameServer server = GameStart.serve()) {
            server.newPlayer();
            WoNActivity activity = GameStart.launch();

            // start_tutorial: the welcome dialog, over a map that takes no taps.
            StartTutorialDialog welcome = GameStart.waitFor(activity, StartTutorialDialog.class);
            assertEquals("start_tutorial", section().sectionName);
            welcome.getView().findViewById(ViewIds2.okay_button).performClick();
            idle();

            // begin: the mascot sends the player to the home hex.
            assertEquals("begin", section().sectionName);
            assertTrue(section().bubble.isShowing());
            tapHex(activity, FakeServerData.homeHex);

            // tap_build: the hex's menu, the hand on its Build button.
            BottomMenuDialogFragment menu = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
            assertEquals("tap_build", section().sectionName);
            tapTheHand(menu.getBuildButton());

            // tap_factory: the building store, the hand on the first building.
            BuildingStoreDialogFragment store = GameStart.waitFor(activity, BuildingStoreDialogFragment.class);
            assertEquals("tap_factory", section().sectionName);
            View factory = handTarget();
            assertTrue(isInside(store.getView(), factory));
            factory.performClick();
            idle();

            // tap_buy: the purchase dialog, the hand on its Buy button.
            BuildingPurchaseDialogFragment purchase = GameStart.waitFor(activity, BuildingPurchaseDialogFragment.class);
            assertEquals("tap_buy", section().sectionName);
            tapTheHand(purchase.getView().findViewById(R.id.buy_button));

            // begin_speed_up: the factory is going up; the mascot sends the player back to it.
            assertEquals("begin_speed_up", section().sectionName);
            assertTrue(section().bubble.isShowing());
            tapHex(activity, FakeServerData.homeHex);

            // tap_speed_up: the same hex again opens the factory's menu, and the step points at
            // its Speed Up button.
            BottomMenuDialogFragment factoryMenu = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
            assertEquals("tap_speed_up", section().sectionName);
            tapTheHand(factoryMenu.getSpeedUpButton());

            // tap_15_minute_speed_up: the factory's timer, the hand on its first speed-up row.
            BuildingTimerFragment timer = GameStart.waitFor(activity, BuildingTimerFragment.class);
            assertEquals("tap_15_minute_speed_up", section().sectionName);
            View row = handTarget();
            assertTrue(isInside(timer.getView(), row));
            row.performClick();
            idle();

            // tap_train: the factory is built; its menu opens again, the hand on Train.
            BottomMenuDialogFragment builtMenu = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
            assertEquals("tap_train", section().sectionName);
            tapTheHand(builtMenu.getTrainButton());

            // tap_jeep: the training dialog, the hand on its first unit.
            UnitTrainingDialogFragment training = GameStart.waitFor(activity, UnitTrainingDialogFragment.class);
            assertEquals("tap_jeep", section().sectionName);
            View jeep = handTarget();
            assertTrue(isInside(training.getView(), jeep));
            jeep.performClick();
            idle();

            // train_troops: the training confirmation, the hand on its Train button.
            UnitTrainingConfirmDialogFragment confirm = GameStart.waitFor(activity, UnitTrainingConfirmDialogFragment.class);
            assertEquals("train_troops", section().sectionName);
            View train = confirm.getView().findViewById(R.id.train_units_button);
            assertTrue(isInside(handTarget(), train));
            train.performClick();
            idle();

            // close_training_queue: the queue of the 200 units ordered, the hand on its close button.
            UnitQueueDialogFragment queue = GameStart.waitFor(activity, UnitQueueDialogFragment.class);
            assertEquals("close_training_queue", section().sectionName);
            tapTheHand(queue.getCloseButton());

            // close_factory_context_menu: back at the factory's menu, the hand on its close button.
            BottomMenuDialogFragment trainingMenu = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
            assertEquals("close_factory_context_menu", section().sectionName);
            tapTheHand(trainingMenu.getCloseButton());

            // tap_hud_menu: the hand on the HUD's menu button.
            assertEquals("tap_hud_menu", section().sectionName);
            tapTheHand(activity.getHudView());

            // tap_commanders: the main menu, the hand on its commanders cell.
            MainMenuDialogFragment mainMenu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            assertEquals("tap_commanders", section().sectionName);
            View commanders = handTarget();
            assertTrue(isInside(mainMenu.getView(), commanders));
            commanders.performClick();
            idle();

            // show_commander_stats: the commanders list; the hand goes through the first
            // commander's attack, defence and logistics, its upgrade button, the second's, and the
            // filters, one Next tap each, and ends on the close button.
            CommanderInventoryDialogFragment inventory = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
            assertEquals("show_commander_stats", section().sectionName);
            int[] stages = {ViewIds2.attack_required_label, ViewIds2.defence_required_label,
                    ViewIds2.logistics_required_label, ViewIds2.upgrade_button, ViewIds2.upgrade_button};
            for (int stage : stages) {
                View shown = handTarget();
                assertEquals(stage, shown.getId());
                assertTrue(isInside(inventory.getView(), shown));
                inventory.getNextTutorialButton().performClick();
                idle();
            }
            assertSame(inventory.getFilterLayout(), handTarget());
            inventory.getNextTutorialButton().performClick();
            idle();
            tapTheHand(inventory.getCloseButton());

            // begin_raid_enemy: the commanders list is closed; the mascot sends the player to the
            // enemy hex, a hand at the map's edge points the way; the player drags the map there
            // and taps the hex.
            assertTrue(inventory.isRemoving() || !inventory.isAdded());
            assertEquals("begin_raid_enemy", section().sectionName);
            assertTrue(section().bubble.isShowing());
            assertTrue("no hand points the way", section().activeAnchor.isShowing());
            panTo(activity, FakeServerData.targetHex);
            tapHex(activity, FakeServerData.targetHex);

            // tap_raid: the hex's menu, the hand on its Attack button.
            BottomMenuDialogFragment raidMenu = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
            assertEquals("tap_raid", section().sectionName);
            tapTheHand(raidMenu.getAttackButton());

            // tap_hometown: the town the army leaves from, the hand on the first town.
            TownSelectDialogFragment towns = GameStart.waitFor(activity, TownSelectDialogFragment.class);
            assertEquals("tap_hometown", section().sectionName);
            View home = handTarget();
            assertTrue(isInside(towns.townListView, home));
            home.performClick();
            idle();

            // tap_add_commander: the army making dialog, the hand on its commander slot.
            ArmyCreateDialogFragment create = GameStart.waitFor(activity, ArmyCreateDialogFragment.class);
            assertEquals("tap_add_commander", section().sectionName);
            View slot = handTarget();
            assertTrue(isInside(create.getView(), slot));
            slot.performClick();
            idle();

            // tap_sgt_slaughter: the commander picker, the hand on the first commander, who then
            // leads the army.
            CommanderSelectDialogFragment picker = GameStart.waitFor(activity, CommanderSelectDialogFragment.class);
            assertEquals("tap_sgt_slaughter", section().sectionName);
            View sarge = handTarget();
            assertTrue(isInside(picker.getView(), sarge));
            sarge.performClick();
            idle();
            assertNotNull("no commander leads the army", create.commander);

            // slide_army_create_amount: the hand swipes along the first unit's slider; the player
            // drags it (the slider's own listener).
            assertEquals("slide_army_create_amount", section().sectionName);
            assertTrue("the hand does not show", section().activeAnchor.isShowing());
            SeekBar slider = create.getView().findViewById(ViewIds2.army_create_slider).findViewById(ViewIds2.unit_amount_seekbar);
            SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
            drag.onStartTrackingTouch(slider);
            slider.setProgress(slider.getMax());
            drag.onStopTrackingTouch(slider);
            idle();
            assertTrue("the slider took no units", slider.getProgress() > 0);

            // tap_send_army: the hand on Send; the army sets out for the hex.
            assertEquals("tap_send_army", section().sectionName);
            tapTheHand(create.getSendButton());
            List<DeployedArmy> armies = HCApplication.getDataStore().armyModel.getArmies();
            assertEquals(1, armies.size());
            assertEquals(FakeServerData.targetHex, armies.get(0).target);

            // wait_for_army: the mascot tells the player to wait while the army marches there.
            assertEquals("wait_for_army", section().sectionName);
            assertTrue(section().bubble.isShowing());
            waitWhileAt(2200);

            // wait_for_army_to_get_home: the army has raided the hex and marches home.
            assertEquals("wait_for_army_to_get_home", section().sectionName);
            assertTrue(section().bubble.isShowing());
            assertTrue(HCApplication.getDataStore().armyModel.getArmies().get(0).isReturningHome);
            waitWhileAt(2300);

            // close_attack_context_menu: the army is home; the hand on the town list's close button.
            assertEquals("close_attack_context_menu", section().sectionName);
            assertTrue(HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            tapTheHand(towns.getCloseButton());
            assertEquals("begin_check_battle_reports", section().sectionName);
            assertNull(GameStart.find(activity, TownSelectDialogFragment.class));

            // begin_check_battle_reports: the hand on the HUD's menu button.
            tapTheHand(activity.getHudView());

            // tap_reports: the main menu, the hand on its Reports cell.
            MainMenuDialogFragment reportsMenu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            assertEquals("tap_reports", section().sectionName);
            View reports = handTarget();
            assertTrue(isInside(reportsMenu.getView(), reports));
            assertEquals(DrawableResources.icon_reports, ((CommanderTag) reports.getTag(ViewIds2.menu_cell)).iconResId);
            reports.performClick();
            idle();

            // tap_specific_report: the battle reports, the hand on the raid's report.
            ReportsDialogFragment list = GameStart.waitFor(activity, ReportsDialogFragment.class);
            assertEquals("tap_specific_report", section().sectionName);
            View report = handTarget();
            assertTrue(isInside(list.getView(), report));
            report.performClick();
            idle();

            // tap_watch_battle: the raid's report, the hand on its Watch Battle button.
            BattleDetailDialogFragment detail = GameStart.waitFor(activity, BattleDetailDialogFragment.class);
            assertEquals("tap_watch_battle", section().sectionName);
            tapTheHand(detail.getView().findViewById(R.id.details_animation));

            // wait_for_battle_animation: the battle plays on the map (the engine's stand-in runs
            // its timed steps); when it ends the map is back and the congratulations show the
            // outro.
            assertEquals("wait_for_battle_animation", section().sectionName);
            WoNMapView map = (WoNMapView) activity.mapView;
            assertEquals("battle", map.getMainMode());
            for (int i = 0; i < 300 && GameStart.find(activity, TutorialOutroDialog.class) == null; i++) {
                idle();
            }
            TutorialOutroDialog outro = GameStart.waitFor(activity, TutorialOutroDialog.class);
            assertEquals("congratulations", section().sectionName);
            assertEquals("map", map.getMainMode());
            assertNull(GameStart.find(activity, MainMenuDialogFragment.class));

            // The outro's OK ends the tutorial with the server (finish_tutorial): its login
            // brings the player's own town, and the main menu shows.
            outro.okayButton.performClick();
            GameStart.waitFor(activity, MainMenuDialogFragment.class);
            assertTrue(HCApplication.currentSettings().isTutorialDisabled());
            assertTrue(HCApplication.getDataStore().userInfo.isTutorialComplete);
            assertEquals(-1, HCBaseApplication.currentConnectionManager().getInt("tutorialStep", -1));
            // The server's world and town (its town center and command center), on the world's map.
            assertFalse(HCApplication.getDataStore().worldMap instanceof TutorialManager.MapDataProvider);
            assertEquals(0, HCApplication.getDataStore().worldInfo.originX);
            assertEquals(2, PlayerBuildings.getInstance().copyBuildings().size());

            // The congratulations showed the HUD's Reports button (the login asks for no badge of
            // new reports), which opens the reports.
            View hudReports = activity.findViewById(ViewIds2.game_news_button);
            assertEquals(View.VISIBLE, hudReports.getVisibility());
            assertNull(GameStart.find(activity, ReportsDialogFragment.class));
            hudReports.performClick();
            GameStart.waitFor(activity, ReportsDialogFragment.class);
        }
    }

    private static MapSection section() {
        return HCApplication.currentSettings().currentSection;
    }

    /** The map's own tap handler, at the centre of the hex. */
    private static void tapHex(MapViewActivity activity, HexCoord hex) {
        ((WoNMapScene) activity.getMapRenderer()).onTileTapped(HexUtil.worldPosCenterOfHex(hex));
        idle();
    }

    /** The player drags the map until the hex is in view (the scene's own scroll); the map loads the enemy's hex. */
    private static void panTo(MapViewActivity activity, HexCoord hex) throws InterruptedException {
        WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
        scene.centerOnCoord(hex);
        GameStart.waitUntil("the map did not load the hex", () -> scene.getTileType(hex.column, hex.row) == MapLayer.TileType.TYPE_ENEMY_BUILDING);
    }

    /** Runs the map's frames while the army marches (a step that ends when the army arrives). */
    private static void waitWhileAt(int sectionId) throws InterruptedException {
        GameStart.waitUntil("the step " + sectionId + " did not end", () -> section().sectionId != sectionId);
    }

    /** The view the tutorial hand points at, once the hand shows. */
    private static View handTarget() throws InterruptedException {
        GameStart.waitUntil("the hand does not show", () -> ScreenLock.hand != null && ScreenLock.hand.isShowing());
        assertNotNull("no view is pointed at", ScreenLock.focusedView);
        assertTrue(ScreenLock.focusedView.isShown());
        return ScreenLock.focusedView;
    }

    /** Checks that the hand points at the view, then taps it. */
    private static void tapTheHand(View expected) throws InterruptedException {
        assertSame(expected, handTarget());
        expected.performClick();
        idle();
    }

    private static boolean isInside(View root, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
