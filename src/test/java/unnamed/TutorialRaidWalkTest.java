package unnamed;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

/**
 * The tutorial's raid, resumed where the game saved the step (the player left at begin_raid_enemy):
 * the player follows the hand from the enemy hex to the army's march, its way home and the closed
 * town list, where the tutorial turns to the battle reports.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialRaidWalkTest {
    @Test
    public void aNewPlayerRaidsTheEnemyHexFollowingTheHand() throws Exception {
        try (GameServer server = GameStart.serve()) {
            server.newPlayer();
            HCBaseApplication.currentConnectionManager().edit().putInt("tutorialStep", 1400).commit();
            WoNActivity activity = GameStart.launch();

            // begin_raid_enemy: the mascot sends the player to the enemy hex, a hand at the map's
            // edge points the way; the player drags the map there and taps the hex.
            for (int i = 0; i < 100 && (section() == null || section().bubble == null); i++) {
                idle();
                Thread.sleep(50);
            }
            assertEquals("begin_raid_enemy", section().sectionName);
            assertTrue(section().bubble.isShowing());
            assertTrue("no hand points the way", section().activeAnchor.isShowing());
            panTo(activity, FakeServerData.targetHex);
            tapHex(activity, FakeServerData.targetHex);

            // tap_raid: the hex's menu, the hand on its Attack button.
            BottomMenuDialogFragment menu = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
            assertEquals("tap_raid", section().sectionName);
            tapTheHand(menu.getAttackButton());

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

    /** The player drags the map until the hex is in view (the scene's own scroll); the map loads its hexes. */
    private static void panTo(MapViewActivity activity, HexCoord hex) {
        ((WoNMapScene) activity.getMapRenderer()).centerOnCoord(hex);
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }

    /** Runs the map's frames while the army marches (a step that ends when the army arrives). */
    private static void waitWhileAt(int sectionId) throws InterruptedException {
        for (int i = 0; i < 100 && section().sectionId == sectionId; i++) {
            idle();
            Thread.sleep(50);
        }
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
