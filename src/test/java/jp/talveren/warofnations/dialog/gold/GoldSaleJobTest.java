package jp.talveren.warofnations.dialog.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import unnamed.GoldSaleDialogFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.StringResources;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GoldSaleJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.startGoldSale(20, 24);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The game runs a gold sale (get_sales_info): the HUD's sale button shows it with its
     * countdown and opens the sale's popup, whose buy button opens the gold store with the pack at
     * its sale price beside the regular one; the pack goes to billing, which answers unpaid, so
     * the purchase ends with the game's failed-purchase message and the gold is as it was.
     */
    @Test
    public void theHudsSaleButtonLeadsToTheGoldStoresSalePrice() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        View saleButton = activity.findViewById(ViewIds2.item_sale_button);
        GameStart.waitUntil("the sale button did not show", () -> saleButton.getVisibility() == View.VISIBLE);
        saleButton.performClick();

        GoldSaleDialogFragment sale = GameStart.waitFor(activity, GoldSaleDialogFragment.class);
        assertEquals("20% off", ((TextView) sale.getView().findViewById(ViewIds2.quantity_textview)).getText().toString());
        sale.getView().findViewById(ViewIds2.buy_button).performClick();

        GoldStoreDialog goldStore = GameStart.waitFor(activity, GoldStoreDialog.class);
        ListView packs = goldStore.listView;
        GameStart.waitUntil("the gold store lists no pack", () -> {
            packs.measure(0, 0);
            packs.layout(0, 0, 1000, 1000);
            return packs.getChildCount() > 0 && packs.getChildAt(0).hasOnClickListeners();
        });
        // The pack of 5 dollars costs a fifth less.
        assertEquals("$3.99", ((TextView) packs.getChildAt(0).findViewById(ViewIds2.cost_textview)).getText().toString());
        assertEquals("$4.99", ((TextView) packs.getChildAt(0).findViewById(ViewIds2.previous_cost_textview)).getText().toString());
        packs.getChildAt(0).performClick();
        String unpaid = activity.getString(StringResources.failed_to_complete_purchase_flow);
        GameStart.waitUntil("the purchase did not end unpaid", () -> ShadowLog.getLogs().stream().anyMatch(log -> unpaid.equals(log.msg)));
        assertFalse(HCBaseApplication.currentPurchaser().isPurchaseInProgress());
        assertEquals(gold, HCBaseApplication.getInstance().getStorage().getHardCurrency());
    }
}
