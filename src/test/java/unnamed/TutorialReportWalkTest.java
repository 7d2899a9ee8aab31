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

import gameserver.GameServer;

import java.time.Duration;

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
import jp.talveren.warofnations.WoNMapView;

/**
 * The tutorial's last stretch, from where a new player who left after the raid comes back (the
 * saved step begin_check_battle_reports): the player follows the hand to the battle reports, the
 * raid's report and its battle, and the tutorial ends in the server's town.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialReportWalkTest {
    @Test
    public void aReturningNewPlayerWalksFromTheReportsToTheEnd() throws Exception {
        try (GameServer server = GameStart.serve()) {
            server.newPlayer();
            HCBaseApplication.currentConnectionManager().edit().putInt("tutorialStep", 2500).commit();
            WoNActivity activity = GameStart.launch();

            // begin_check_battle_reports: the hand on the HUD's menu button.
            for (long end = System.currentTimeMillis() + 60000L; ScreenLock.focusedView == null && System.currentTimeMillis() < end; ) {
                idle();
                Thread.sleep(50);
            }
            assertEquals("begin_check_battle_reports", section().sectionName);
            tapTheHand(activity.getHudView());

            // tap_reports: the main menu, the hand on its Reports cell.
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            assertEquals("tap_reports", section().sectionName);
            View reports = handTarget();
            assertTrue(isInside(menu.getView(), reports));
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
            assertFalse(HCApplication.getDataStore().worldMap instanceof TutorialManager.MapDataProvider);
        }
    }

    private static MapSection section() {
        return HCApplication.currentSettings().currentSection;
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
