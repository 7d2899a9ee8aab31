/*
 * Runs one augment crate from the fake server, through the inventory screen, into the client's
 * data store. The server is given a crate before launch, and the test waits for the client to
 * count it. It then opens the items tab, presses the crate's open button and confirms. Last it
 * checks the loot dialog, the augment count and the crate count. Each step waits on the UI or the
 * data store, since the server's answers come after the clicks that ask for them.
 */
package jp.talveren.warofnations.dialog.inventory;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.PlayerAugment;
import jp.talveren.warofnations.dialog.inventory.open.LootDialogFragment;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.LootDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AugmentCrateJobTest {
    // Item id of the crate added in setup and counted before and after it is opened.
    private static final int IMPLANT_CRATE = 2103;
    /** What the crate holds: a Damage Implant I, of which the veteran holds one already. */
    private static final int DAMAGE_IMPLANT = 1;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // Added before launch, so the game that starts next already holds exactly one crate.
        server.addItem(IMPLANT_CRATE, 1);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran opens an augment crate from the inventory's items tab (augments' open_crate): the
     * crate is used, its augment joins the player's augments, and the opened loot shows it.
     */
    @Test
    public void anAugmentCrateFromTheInventoryOpensToItsAugment() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        // The menu can show before the crate count reaches the data store, so this waits for a
        // count of exactly one before opening the inventory.
        GameStart.waitUntil("the veteran holds no crate", () -> HCApplication.getDataStore().getItemCount(IMPLANT_CRATE) == 1);
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        ItemStoreDialog inventory = GameStart.waitFor(activity, ItemStoreDialog.class);
        // Tab index 3 is the items tab that lists the crate.
        inventory.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        // The list is measured and laid out again on every try so that its rows exist as child
        // views to count; one child means the crate is the only item listed.
        GameStart.waitUntil("the items tab lists no crate", () -> {
            ItemStoreDialog.ItemsTab tab = GameStart.find(inventory, ItemStoreDialog.ItemsTab.class);
            tab.recyclerView.measure(0, 0);
            tab.recyclerView.layout(0, 0, 1000, 500);
            return tab.recyclerView.getChildCount() == 1;
        });
        // Row 0 is the crate, the only row.
        GameStart.find(inventory, ItemStoreDialog.ItemsTab.class).recyclerView.getChildAt(0).findViewById(ViewIds2.open_button).performClick();
        GameStart.waitFor(activity, LootDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();

        // The opened loot names what was received: the implant, with its count
        LinearLayout loot = GameStart.waitFor(activity, LootDialog.class).getView().findViewById(R.id.reward_linearlayout);
        // One reward row, as the crate yields a single augment.
        assertEquals(1, loot.getChildCount());
        assertEquals("DAMAGE IMPLANT I", ((TextView) loot.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("x1", ((TextView) loot.getChildAt(0).findViewById(R.id.quantity)).getText().toString());
        // The count reaches 2 from the implant already held plus the crate's one; null means the
        // augment has not reached the data store yet.
        GameStart.waitUntil("the crate's augment did not come", () -> {
            PlayerAugment implant = HCApplication.getDataStore().getAugment(DAMAGE_IMPLANT);
            return implant != null && implant.quantity == 2;
        });
        // The crate count falls from 1 to 0, so opening spent the crate.
        assertEquals(0, HCApplication.getDataStore().getItemCount(IMPLANT_CRATE));
    }
}
