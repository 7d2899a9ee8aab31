/*
 * Uses the same Robolectric and GameServer setup to buy one iron boost through the store's
 * two-step purchase, then sell it back from the inventory's sell mode through a chain of
 * confirmation dialogs. It checks that the item count drops to zero and that the resources slot
 * read before the sale rises by exactly the trade-in amount. The baseline is taken only after the
 * store closes and the main looper is idled, so the purchase is fully applied before the sale
 * starts.
 */
package jp.talveren.warofnations.dialog.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.CrateConfirmFragment;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.SellConfirmDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SellItemJobTest {
    // Item id of the iron boost, used to count the player's copies in the data store.
    private static final int IRON_BOOST = 7;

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
     * A veteran buys an iron boost, then sells it from the inventory's sell mode (trade_in_item):
     * the item is gone and the trade-in value (100) is the player's money.
     */
    @Test
    public void anItemIsSoldForMoneyFromTheInventory() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        GameStart.waitFor(activity, ItemStoreDialog.class).visitStoreButton.performClick();
        StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
        // Row 1 is tapped below, so the adapter must hold at least two entries first.
        GameStart.waitUntil("the store lists nothing", () -> store.adapter.getItemCount() > 1);
        store.list.measure(0, 0);
        // Without this layout pass the list has no child views and getChildAt returns null.
        store.list.layout(0, 0, 1000, 1000);
        store.list.getChildAt(1).performClick();
        // Buying takes two confirmations: first the store's own purchase dialog, then a generic
        // confirm dialog.
        GameStart.waitFor(activity, StoreConfirmPurchaseDialog.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the iron boost was not bought", () -> HCApplication.getDataStore().getItemCount(IRON_BOOST) == 1);
        store.close_button.performClick();
        // Runs pending main-thread work so the store has fully closed before the baseline is read
        // and the menu cell is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        double money = HCBaseApplication.getInstance().getStorage().player.resources.amounts[5];

        // The inventory in sell mode: a tap on the items tab's iron boost offers it for sale.
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        ItemStoreDialog inventory = GameStart.waitFor(activity, ItemStoreDialog.class);
        // Sell mode is switched on before the tab is chosen, so the row tap below offers the item
        // for sale.
        inventory.sellButton.performClick();
        // Tab index 3 is the one holding ItemStoreDialog.ItemsTab, which the wait below looks up.
        inventory.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        GameStart.waitUntil("the items tab lists no iron boost", () -> {
            ItemStoreDialog.ItemsTab tab = GameStart.find(inventory, ItemStoreDialog.ItemsTab.class);
            tab.recyclerView.measure(0, 0);
            tab.recyclerView.layout(0, 0, 1000, 500);
            return tab.recyclerView.getChildCount() == 1;
        });
        GameStart.find(inventory, ItemStoreDialog.ItemsTab.class).recyclerView.getChildAt(0).performClick();
        // The sell confirm is looked up inside the inventory dialog. The next confirmation,
        // CrateConfirmFragment, is awaited on the activity instead.
        GameStart.waitUntil("the sale is not offered", () -> GameStart.find(inventory, SellConfirmDialogFragment.class) != null);
        GameStart.find(inventory, SellConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        View sale = GameStart.waitFor(activity, CrateConfirmFragment.class).getView();
        // The final confirmation names quantity and item. One boost was bought, so it reads "Sell
        // 1 Iron Boost?".
        assertEquals("Sell 1 Iron Boost?", ((TextView) sale.findViewById(ViewIds2.message_line2_textview)).getText().toString());
        sale.findViewById(ViewIds2.confirm_button).performClick();

        GameStart.waitUntil("the iron boost was not sold", () -> HCApplication.getDataStore().getItemCount(IRON_BOOST) == 0);
        // Exact check: the slot must equal the pre-sale value plus 100, not merely be larger.
        GameStart.waitUntil("the money did not come", () -> HCBaseApplication.getInstance().getStorage().player.resources.amounts[5] == money + 100);
    }
}
