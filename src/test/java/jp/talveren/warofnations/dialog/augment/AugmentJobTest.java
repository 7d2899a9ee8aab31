package jp.talveren.warofnations.dialog.augment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import jp.talveren.warofnations.dialog.augment.list.AugmentListDialog;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import unnamed.AugmentUpgradeDialog;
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
        augments.augmentList.measure(0, 0);
        augments.augmentList.layout(0, 0, 1000, 300);
        assertEquals(1, augments.augmentList.getChildCount());
        double iron = HCBaseApplication.getInstance().getStorage().player.resources.getIron();

        // The list's row holds the augment cells.
        ((ViewGroup) augments.augmentList.getChildAt(0)).getChildAt(0).performClick();
        AugmentUpgradeDialog fuse = GameStart.waitFor(activity, AugmentUpgradeDialog.class);
        fuse.leftButton.performClick();
        for (int i = 0; i < 200 && HCApplication.getDataStore().getAugment(2) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, HCApplication.getDataStore().getAugment(2).quantity);
        assertNull(HCApplication.getDataStore().getAugment(1));
        assertEquals(iron - 100, HCBaseApplication.getInstance().getStorage().player.resources.getIron(), 0.0);

        // The list now holds the level 2 augment, the type's top level: it fuses no further.
        shadowOf(Looper.getMainLooper()).idle();
        augments.augmentList.measure(0, 0);
        augments.augmentList.layout(0, 0, 1000, 300);
        View top = ((ViewGroup) augments.augmentList.getChildAt(0)).getChildAt(0);
        assertEquals("Damage Implant II", ((TextView) top.findViewById(ViewIds2.name_textview)).getText().toString());
        assertFalse(top.hasOnClickListeners());
    }
}
