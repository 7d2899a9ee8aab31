/*
 * Drives the real game under Robolectric against a local GameServer: it opens the item store from
 * the main menu and checks that one store row shows a price of 5 beside a former price of 10. It
 * then buys that row through two confirmation dialogs and waits until the item count rises by one
 * and hard currency drops by exactly 5. The server is started before each test and closed after
 * it, so every test talks to its own. The row helper forces a layout so the list binds a view for
 * the wanted row.
 */
package jp.talveren.warofnations.dialog.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class StoreSaleJobTest {
    /** The Iron Boost's store sku (10 gold), on sale at 5. */
    private static final int IRON_BOOST_SKU = 2;
    // Item id whose inventory count the purchase must raise; it is looked up separately from the
    // store sku above.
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
     * The item store's Iron Boost is on sale (the game data's running sku_sale): its row shows the
     * sale's 5 gold beside its own 10, and buying it (store.store/buy) costs the 5.
     */
    @Test
    public void theStoresRunningSaleSellsAtItsPrice() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        // Gold and the item count are read before buying, so the final checks compare changes
        // rather than absolute values.
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        long boosts = HCApplication.getDataStore().getItemCount(IRON_BOOST);
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        GameStart.waitFor(activity, ItemStoreDialog.class).visitStoreButton.performClick();
        StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
        // The row stays null until the adapter holds the sku and the list has bound it, so this
        // polls row until it appears.
        GameStart.waitUntil("the store lists no boost", () -> row(store) != null);
        View row = row(store);
        assertEquals("5", ((TextView) row.findViewById(ViewIds2.cost_textview)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(ViewIds2.old_cost_textview)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(ViewIds2.old_cost_layout).getVisibility());
        row.performClick();
        GameStart.waitFor(activity, StoreConfirmPurchaseDialog.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        // The store asks once more before its gold is spent.
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();

        // Both checks poll because the purchase goes through the server; paying 5 rather than 10
        // shows the sale price was charged.
        GameStart.waitUntil("the boost is not bought", () -> HCApplication.getDataStore().getItemCount(IRON_BOOST) == boosts + 1);
        GameStart.waitUntil("the sale's price is not paid", () -> HCBaseApplication.getInstance().getStorage().getHardCurrency() == gold - 5);
    }

    /** The store's row of the Iron Boost, once laid out. */
    private static View row(StoreDialog store) {
        for (int i = 0; i < store.adapter.getItemCount(); i++) {
            if (store.adapter.getItem(i).sku.id == IRON_BOOST_SKU) {
                // Scrolling, measuring and laying the list out in a 1000 by 1000 box makes it bind
                // a holder for position i, so the lookup below can find it.
                store.list.scrollToPosition(i);
                store.list.measure(0, 0);
                store.list.layout(0, 0, 1000, 1000);
                RecyclerView.ViewHolder holder = store.list.findViewHolderForAdapterPosition(i);
                // A holder that is still unbound yields null here rather than a view, and the
                // caller's wait tries again.
                return holder == null ? null : holder.itemView;
            }
        }
        // Null when the adapter does not list the sku yet; the caller's wait retries.
        return null;
    }
}
