package jp.talveren.warofnations.dialog.augment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.PlayerAugment;
import jp.talveren.warofnations.dialog.augment.list.AugmentListDialog;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import unnamed.AugmentUpgradeDialog;
import unnamed.AugmentUtils;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class AugmentJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran opens the augments from the commanders' screen and fuses the level 1 augment held
     * into the level 2 one, paying its iron: the augments and the iron change in the data store; the
     * level 2 augment, the type's top level, cannot be fused further.
     */
    @Test
    public void anAugmentIsFusedIntoTheNextLevel() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_commanders).performClick();
        CommanderInventoryDialogFragment commanders = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
        commanders.m_augmentButton.performClick();
        AugmentListDialog augments = GameStart.waitFor(activity, AugmentListDialog.class);
        // The type tabs after All and Aircraft: mechs (unit type 5) and vehicles (4)
        assertEquals("Mech", ((TextView) augments.getView().findViewById(ViewIds2.tab3)).getText().toString());
        assertEquals("Vehicle", ((TextView) augments.getView().findViewById(ViewIds2.tab4)).getText().toString());
        View cell = topCell(augments);
        assertEquals(1, augments.augmentList.getChildCount());
        double iron = HCBaseApplication.getInstance().getStorage().player.resources.getIron();
        String fused = name(cell);

        cell.performClick();
        AugmentUpgradeDialog fuse = GameStart.waitFor(activity, AugmentUpgradeDialog.class);
        assertEquals("Fuse", fuse.leftButton.getText().toString());
        // What the fusion takes and gives: the game data's augment_cost of this level for one of the next
        assertEquals("Fuse 1 of this level into 1 of the next", ((TextView) fuse.getView().findViewById(ViewIds2.upgrade_cost_textview)).getText().toString());
        fuse.leftButton.performClick();
        GameStart.waitUntil("the fuse_augment answer did not come", () -> HCApplication.getDataStore().getAugment(2) != null);
        assertEquals(1, HCApplication.getDataStore().getAugment(2).quantity);
        assertNull(HCApplication.getDataStore().getAugment(1));
        assertEquals(iron - 100, HCBaseApplication.getInstance().getStorage().player.resources.getIron(), 0.0);

        // The list, refreshed once the change's event reaches it, now holds the level 2 augment,
        // the type's top level: it fuses no further.
        GameStart.waitUntil("the augment list is not refreshed", () -> !fused.equals(name(topCell(augments))));
        View top = topCell(augments);
        assertEquals("Damage Implant II", name(top));
        assertFalse(top.hasOnClickListeners());

        // An augment the game data does not know, held none, is left out of the store
        PlayerAugment unknown = new PlayerAugment();
        unknown.augmentId = 999999;
        assertFalse(AugmentUtils.isUnavailableToPlayer(unknown));
    }

    /** The list's first augment cell (its row holds the cells), laid out as on screen. */
    private static View topCell(AugmentListDialog augments) {
        augments.augmentList.measure(0, 0);
        augments.augmentList.layout(0, 0, 1000, 300);
        return ((ViewGroup) augments.augmentList.getChildAt(0)).getChildAt(0);
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(ViewIds2.name_textview)).getText().toString();
    }
}
