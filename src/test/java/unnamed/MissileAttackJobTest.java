/*
 * Launches the game against a local game server, moves the map to a fixed hex, and opens that
 * hex's menu to reach the missile attack dialog. The test checks the silo's launch cell and the
 * damage spread shown by its info button. It then confirms a launch and waits until the town's
 * missile count falls by one. `NPC_HEX` and `MISSILE` are package-visible.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.DialogHolder;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

/**
 * A missile attack: the NPC hex's menu offers it, the attack dialog lists the town's silo with its
 * missiles in range, and the confirmed launch takes one missile from the town's reserves
 * (send_missile_to_attack).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissileAttackJobTest {
    /**
     * The target hex, at column 7, row 4.
     */
    static final HexCoord NPC_HEX = new HexCoord(7, 4);
    /**
     * The unit id that `getUnitCount` is asked for, before and after the launch.
     */
    static final int MISSILE = 3001;

    @Test
    public void aMissileFromTheTownsSiloIsLaunchedAtTheHex() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            // Retract closes the main menu dialog before the map is used.
            menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            activity.moveToHex(NPC_HEX, true);
            // Waits for the world map to hold the target hex before tapping it, so the tap finds a
            // loaded hex.
            GameStart.waitUntil("the map does not load the hex", () -> HCApplication.getDataStore().worldMap.getHex(NPC_HEX.column, NPC_HEX.row) != null);
            ((WoNMapScene) activity.getMapRenderer()).onTileTapped(HexUtil.worldPosCenterOfHex(NPC_HEX));
            GameStart.waitUntil("the hex's menu does not show", () -> GameStart.find(activity, BottomMenuDialogFragment.class) != null);
            GameStart.find(activity, BottomMenuDialogFragment.class).missileAttackButton.performClick();

            MissileAttackDialog attack = GameStart.waitFor(activity, MissileAttackDialog.class);
            RecyclerView cells = attack.getView().findViewById(ViewIds2.items_recycler_view);
            GameStart.waitUntil("no launch cell", () -> cells.getAdapter().getItemCount() > 0);
            // The message names what view type 0 stands for here: a cell whose silo missiles are
            // in range.
            assertEquals("the silo's missiles are in range", 0, attack.adapter.getCell(0).viewType);
            int missiles = HCApplication.getDataStore().getUnitCount(1, MISSILE);
            // The player starts with five missiles, so a single launch should leave four.
            assertEquals(5, missiles);
            // A RecyclerView only creates child views when it is laid out. Without these two
            // calls, `getChildAt(0)` would return nothing to click.
            cells.measure(0, 0);
            cells.layout(0, 0, 2000, 400);
            // Its info shows the missile's damage spread (the game data's missile_damage_distribution;
            // a miss, no damage, is left out)
            cells.getChildAt(0).findViewById(ViewIds2.info_button).performClick();
            MissileDamageDistDialog spread = GameStart.waitFor(activity, MissileDamageDistDialog.class);
            RecyclerView rows = spread.getView().findViewById(ViewIds2.items_recycler_view);
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 1000);
            // Two rows are expected, because the miss row is left out of the list.
            assertEquals(2, rows.getChildCount());
            assertEquals("300", ((TextView) rows.getChildAt(0).findViewById(ViewIds2.damage_textview)).getText().toString());
            assertEquals("50.00 %", ((TextView) rows.getChildAt(0).findViewById(ViewIds2.accuracy_textview)).getText().toString());
            // The spread dialog is closed first, so the next tap goes to the launch cell.
            spread.dismiss();
            // Tapping the cell opens the confirmation dialog, and its confirm button sends the
            // launch.
            cells.getChildAt(0).performClick();
            GameStart.waitFor(activity, DialogHolder.class).getView().findViewById(R.id.confirm_button).performClick();

            // Waits until the count is exactly one lower, for example from 5 to 4.
            GameStart.waitUntil("no missile leaves the town", () -> HCApplication.getDataStore().getUnitCount(1, MISSILE) == missiles - 1);
            // After the launch, the attack dialog is expected to have closed.
            assertNull(GameStart.find(activity, MissileAttackDialog.class));
        }
    }
}
