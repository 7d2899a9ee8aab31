package jp.talveren.warofnations.dialog.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.LocaleManager;
import unnamed.MainMenuDialogFragment;
import unnamed.PaymentMethodDialog;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GoldStoreJobTest {
    /** The rook server's answer to a payment request: one privonor payment to pay. */
    private static final String PAYMENTS = "{\"payments\":[{\"method\":\"Privonor\",\"settings\":{\"token\":\"t1\",\"orderId\":7},"
            + "\"statusCode\":{\"code\":0,\"message\":\"\"}}]}";

    private GameServer server;
    private HttpServer rookServer;
    private final List<String> rookRequests = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // The player's country may pay on the web store; its payments are made by the rook server
        server.allowWebstore(LocaleManager.getSystemLocale().getCountry());
        rookServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        rookServer.createContext("/payments", exchange -> {
            rookRequests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = PAYMENTS.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        rookServer.start();
        System.setProperty("rooksdk.url", "http://localhost:" + rookServer.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        rookServer.stop(0);
        server.close();
    }

    /**
     * A veteran with 500 gold picks the item store's chest of 100 experiment kits (1000 gold): the
     * store refuses with the game data's not-enough-gold message, whose button opens the gold
     * store, whose pack (with the web store's bonus) offers the choice of payment
     * (PaymentMethodDialog): the web store's payment is made by the rook server and the privonor
     * pay station answers unpaid (cancelled); Google Play's goes through billing, which answers
     * unpaid: the purchase ends with the game's failed-purchase message and the gold is as it was.
     * The store's Commander Items tab lists a bundle of items in its own row. The screen made anew
     * while a pack's payment is pending closes the payment choice it kept.
     */
    @Test
    public void tooLittleGoldLeadsToTheGoldStoreWhosePaymentsEndUnpaid() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        GameStart.waitFor(activity, ItemStoreDialog.class).visitStoreButton.performClick();
        StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
        GameStart.waitUntil("the store lists no chest", () -> store.adapter.getItemCount() == 6);
        store.list.measure(0, 0);
        store.list.layout(0, 0, 1000, 1000);
        store.list.getChildAt(3).performClick();

        ErrorPopupDialogFragment refused = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("You need more gold for that.", ((TextView) refused.getView().findViewById(R.id.description_text)).getText().toString());
        assertEquals(null, GameStart.find(activity, StoreConfirmPurchaseDialog.class));
        refused.getView().findViewById(R.id.dialog_button).performClick();

        GoldStoreDialog goldStore = GameStart.waitFor(activity, GoldStoreDialog.class);
        ListView packs = goldStore.listView;
        GameStart.waitUntil("the gold store lists no pack", () -> {
            packs.measure(0, 0);
            packs.layout(0, 0, 1000, 1000);
            return packs.getChildCount() > 0 && packs.getChildAt(0).hasOnClickListeners();
        });
        assertEquals("+50 bonus", ((TextView) packs.getChildAt(0).findViewById(ViewIds2.privonor_gold_bonus)).getText().toString());
        packs.getChildAt(0).performClick();
        GameStart.waitFor(activity, PaymentMethodDialog.class).privonorLayout.performClick();
        GameStart.waitUntil("the web store's payment did not end", () -> GameStart.find(activity, PaymentMethodDialog.class) == null);
        assertEquals("Payment cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rookRequests.size());
        assertTrue(rookRequests.get(0).contains("\"productId\":\"gold_pack_1\""));

        packs.getChildAt(0).performClick();
        GameStart.waitFor(activity, PaymentMethodDialog.class).googlePlayButton.performClick();
        String unpaid = "The purchase could not be completed.";
        GameStart.waitUntil("the purchase did not end unpaid", () -> ShadowLog.getLogs().stream().anyMatch(log -> unpaid.equals(log.msg)));
        assertFalse(HCBaseApplication.currentPurchaser().isPurchaseInProgress());
        assertEquals(gold, HCBaseApplication.getInstance().getStorage().getHardCurrency());
        assertEquals(0, HCApplication.getDataStore().getItemCount(2002));

        // The Commander Items tab lists the game data's Commander Pack: a bundle's row with its items
        goldStore.tabStrip.getChildTabViewAt(1).performClick();
        GameStart.waitUntil("the commander items tab lists no bundle", () -> {
            packs.measure(0, 0);
            packs.layout(0, 0, 1000, 1000);
            return packs.getChildCount() > 0 && packs.getChildAt(0).findViewById(ViewIds2.reward_linearlayout) != null;
        });
        assertEquals("Commander Pack", ((TextView) packs.getChildAt(0).findViewById(ViewIds2.name_textview)).getText().toString());
        assertEquals("Includes: x10 Field Manual, x3 Service Star.",
                ((TextView) packs.getChildAt(0).findViewById(ViewIds2.pct_extra_textview)).getText().toString());
        assertEquals(2, ((ViewGroup) packs.getChildAt(0).findViewById(ViewIds2.reward_linearlayout)).getChildCount());

        // The screen is made anew (turned, or brought back) while a pack's payment is pending: the
        // payment choice it kept is made anew too, and closes, as it holds no pack to pay for
        goldStore.tabStrip.getChildTabViewAt(0).performClick();
        GameStart.waitUntil("the gold tab lists no pack", () -> {
            packs.measure(0, 0);
            packs.layout(0, 0, 1000, 1000);
            return packs.getChildCount() > 0 && packs.getChildAt(0).hasOnClickListeners();
        });
        packs.getChildAt(0).performClick();
        PaymentMethodDialog choice = GameStart.waitFor(activity, PaymentMethodDialog.class);
        // (pending as the web store's payment marks it, which keeps the dialogs over the pause)
        HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(choice.request.product.id);
        activity.recreate();
        GameStart.waitUntil("the screen was not made anew", () -> madeAnew(activity) != null);
        WoNActivity anew = madeAnew(activity);
        GameStart.waitUntil("the payment choice made anew stayed", () -> GameStart.find(anew, PaymentMethodDialog.class) == null);
        HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
    }

    /** The game's screen resumed in place of the one given, or null. */
    private static WoNActivity madeAnew(WoNActivity before) {
        return (WoNActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(shown -> shown instanceof WoNActivity && shown != before).findFirst().orElse(null);
    }
}
