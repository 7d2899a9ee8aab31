package jp.talveren.warofnations.dialog.army;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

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
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;
import unnamed.ArmySelectDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

/**
 * A veteran's attack on the world map: the main menu retracted, the map moved to an NPC hex the
 * server's map data lists, the hex tapped, its menu's Attack, the town the army leaves from, a new
 * army, and the army making dialog with the town's units on their slider and a commander.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArmyAttackJobTest {
    private static final HexCoord NPC_HEX = new HexCoord(7, 4);

    @Test
    public void aVeteranTapsAnNpcHexAttacksAndMakesAnArmy() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            idle();

            // The map moves there (as a bookmark or go-to does); the camera loads the hexes around it.
            activity.moveToHex(NPC_HEX, true);
            for (int i = 0; i < 20; i++) {
                idle();
            }
            tapHex(activity, NPC_HEX);
            BottomMenuDialogFragment tile = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
            View attack = tile.getAttackButton();
            assertNotNull("the NPC hex's menu offers no attack", attack);
            assertTrue(attack.isShown());
            attack.performClick();
            idle();

            TownSelectDialogFragment towns = GameStart.waitFor(activity, TownSelectDialogFragment.class);
            ((View) towns.townListView.findViewById(ViewIds2.name_textview).getParent()).performClick();
            idle();

            ArmySelectDialog armies = GameStart.waitFor(activity, ArmySelectDialog.class);
            armies.createNewButton.performClick();
            idle();

            ArmyCreateDialogFragment create = GameStart.waitFor(activity, ArmyCreateDialogFragment.class);
            idle();
            SeekBar slider = create.getView().findViewById(ViewIds2.unit_amount_seekbar);
            assertNotNull("no unit slider", slider);
            assertTrue("the town's units are not offered", slider.getMax() > 0);
            // The commander picker hands its pick to the dialog so.
            create.onCommanderSelected(HCApplication.getDataStore().unitManager.getCommanders().iterator().next());
            idle();
            assertNotNull("no commander leads the army", create.commander);
        }
    }

    /** The map's own tap handler, at the centre of the hex. */
    private static void tapHex(MapViewActivity activity, HexCoord hex) {
        ((WoNMapScene) activity.getMapRenderer()).onTileTapped(HexUtil.worldPosCenterOfHex(hex));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
