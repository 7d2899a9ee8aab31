/*
 * Drives the game's real activity under Robolectric against a GameServer that is started before
 * each test and closed after it, so each test begins from a fresh server. The setup grants two
 * iron packs. The test walks the main menu, the inventory's resources tab and the loot-open
 * dialog, checks the dialog's running total for one and for two packs, and after confirming checks
 * that the pack count and the player's iron changed by the expected amounts.
 */
package jp.talveren.warofnations.dialog.inventory;

import static org.junit.Assert.assertEquals;


import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.LootOpenDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ResourcePackJobTest {
    /** The game data's Iron Pack: 5000 iron (its loot row). */
    private static final int IRON_PACK = 2104;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // Two copies, so the open dialog's quantity bar has a second step to move to.
        server.addItem(IRON_PACK, 2);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran opens both its iron packs from the inventory's resources tab: the count dialog
     * counts the iron they give, and open_crate adds it to the player's iron.
     */
    @Test
    public void twoIronPacksFromTheInventoryGiveTheirIron() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        // The iron baseline is read only once the client holds both packs, so the later comparison
        // starts from the state it has after they arrived.
        GameStart.waitUntil("the veteran holds no pack", () -> HCApplication.getDataStore().getItemCount(IRON_PACK) == 2);
        double iron = HCApplication.getDataStore().player.resources.getIron();
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        ItemStoreDialog inventory = GameStart.waitFor(activity, ItemStoreDialog.class);
        inventory.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        GameStart.waitUntil("the resources tab lists no pack", () -> {
            ItemStoreDialog.ResourceTab tab = GameStart.find(inventory, ItemStoreDialog.ResourceTab.class);
            // A RecyclerView creates row views only during a layout pass, so each poll measures
            // and lays it out before counting. One row means both packs share a single row.
            tab.recyclerView.measure(0, 0);
            tab.recyclerView.layout(0, 0, 1000, 500);
            return tab.recyclerView.getChildCount() == 1;
        });
        GameStart.find(inventory, ItemStoreDialog.ResourceTab.class).recyclerView.getChildAt(0).findViewById(ViewIds2.open_button).performClick();

        LootOpenDialog open = GameStart.waitFor(activity, LootOpenDialog.class);
        assertEquals("+5000", open.youGetValue.getText().toString());
        // Progress 0 stands for one pack, shown above as +5000. Progress 1 selects both: 2 × 5000
        // = +10000.
        open.quantitySeekBar.setProgress(1);
        assertEquals("+10000", open.youGetValue.getText().toString());
        open.confirmButton.performClick();

        GameStart.waitUntil("the packs were not opened", () -> HCApplication.getDataStore().getItemCount(IRON_PACK) == 0);
        // This is exact equality with the baseline: two packs give 10000 more iron and nothing
        // else is added.
        GameStart.waitUntil("the iron did not come", () -> HCApplication.getDataStore().player.resources.getIron() == iron + 10000);
    }
}
