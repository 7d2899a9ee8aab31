/*
 * Buys a second supply crate in the store, then opens both at once from the inventory and checks
 * that their loot reaches the data store. The store's row, its purchase dialog and two
 * confirmations lead to the purchase, after which the crate count must read 2. The inventory's
 * search and the crate's info dialog are checked on the way. Then the loot dialog's slider is
 * moved from one crate to two and confirmed. Each step waits on a dialog or a count, because the
 * server's answers come after the clicks.
 */
package jp.talveren.warofnations.dialog.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.LootDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.LootDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.SearchTabFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class OpenCrateJobTest {
    // Item id of the crate both held at launch and bought in the store.
    private static final int SUPPLY_CRATE = 2005;
    /** What the crate holds: two five-minute speed-ups. */
    private static final int SPEED_UP = 1;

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
     * A veteran who holds a supply crate buys another (the store's row and purchase dialog name it)
     * and opens both at once from the inventory's items tab (open_crate; the login's
     * base_crate_open_count lets the slider reach two): the crates are used and their loot is the
     * player's and shown.
     */
    @Test
    public void cratesFromTheInventoryOpenToTheirLoot() throws Exception {
        // Added here rather than in setup, so the game starts with one crate and the purchase
        // takes it to two.
        server.addItem(SUPPLY_CRATE, 1);
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        GameStart.waitFor(activity, ItemStoreDialog.class).visitStoreButton.performClick();
        StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
        // Six items mean the list has loaded. Laying it out by hand makes row 4, the Supply Crate,
        // exist as a child view.
        GameStart.waitUntil("the store lists no crate", () -> store.adapter.getItemCount() == 6);
        store.list.measure(0, 0);
        store.list.layout(0, 0, 1000, 1000);
        assertEquals("Supply Crate", ((TextView) store.list.getChildAt(4).findViewById(ViewIds2.name_textview)).getText().toString());
        store.list.getChildAt(4).performClick();
        StoreConfirmPurchaseDialog purchase = GameStart.waitFor(activity, StoreConfirmPurchaseDialog.class);
        assertEquals("Supply Crate", purchase.skuName.getText().toString());
        purchase.getView().findViewById(ViewIds2.confirm_button).performClick();
        // The store's second confirmation; only after it does the crate count go from 1 to 2.
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the crate was not bought", () -> HCApplication.getDataStore().getItemCount(SUPPLY_CRATE) == 2);
        // Closing the store and draining the main looper's pending tasks lets the inventory open
        // afresh from the menu.
        store.close_button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        ItemStoreDialog inventory = GameStart.waitFor(activity, ItemStoreDialog.class);
        // Its search finds the crate by name, and the crate's info shows what it holds
        inventory.searchButton.performClick();
        // Draining the looper lets the search tab's fragment exist before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SearchTabFragment search = GameStart.find(inventory, SearchTabFragment.class);
        // "crate" matches only the supply crates, which are listed as one row, hence one child.
        search.searchField.setText("crate");
        search.recyclerView.measure(0, 0);
        search.recyclerView.layout(0, 0, 1000, 500);
        assertEquals(1, search.recyclerView.getChildCount());
        search.recyclerView.getChildAt(0).findViewById(ViewIds2.info_button).performClick();
        CrateInfoDialogFragment info = GameStart.waitFor(activity, CrateInfoDialogFragment.class);
        assertEquals("Item Crate", ((TextView) info.getView().findViewById(ViewIds2.title_textview)).getText().toString());
        HorizontalListView loot = info.getView().findViewById(ViewIds2.crate_horizontallistview);
        // The info's first loot entry is the speed-up the crates give.
        assertEquals(SPEED_UP, ((Loot) loot.getAdapter().getItem(0)).lootId);
        info.dismiss();
        // Tab index 3 is the items tab, which must list the two crates as a single row.
        inventory.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        GameStart.waitUntil("the items tab lists no crate", () -> {
            ItemStoreDialog.ItemsTab tab = GameStart.find(inventory, ItemStoreDialog.ItemsTab.class);
            tab.recyclerView.measure(0, 0);
            tab.recyclerView.layout(0, 0, 1000, 500);
            return tab.recyclerView.getChildCount() == 1;
        });
        GameStart.find(inventory, ItemStoreDialog.ItemsTab.class).recyclerView.getChildAt(0).findViewById(ViewIds2.open_button).performClick();
        LootDialogFragment open = GameStart.waitFor(activity, LootDialogFragment.class);
        // With two crates the slider runs from 0 to 1, and the shown quantity is its progress plus
        // one.
        assertEquals(1, open.quantitySeekBar.getMax());
        // Progress 1 selects both crates, shown as "2".
        open.quantitySeekBar.setProgress(1);
        assertEquals("2", open.quantityText.getText().toString());
        open.getView().findViewById(ViewIds2.confirm_button).performClick();

        GameStart.waitFor(activity, LootDialog.class);
        // Two crates that give two speed-ups each make the 4 expected.
        GameStart.waitUntil("the crates' loot did not come", () -> HCApplication.getDataStore().getItemCount(SPEED_UP) == 4);
        // Both crates are spent, so the count falls from 2 to 0.
        assertEquals(0, HCApplication.getDataStore().getItemCount(SUPPLY_CRATE));
    }
}
