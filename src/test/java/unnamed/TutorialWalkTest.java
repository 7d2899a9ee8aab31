package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import gameserver.GameServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment;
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

    /** The view the tutorial hand points at, once the hand shows. */
    private static View handTarget() {
        for (int i = 0; i < 50 && (ScreenLock.hand == null || !ScreenLock.hand.isShowing()); i++) {
            idle();
        }
        assertNotNull("no view is pointed at", ScreenLock.focusedView);
        assertTrue("the hand does not show", ScreenLock.hand.isShowing());
        assertTrue(ScreenLock.focusedView.isShown());
        return ScreenLock.focusedView;
    }

    /** Checks that the hand points at the view, then taps it. */
    private static void tapTheHand(View expected) {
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
