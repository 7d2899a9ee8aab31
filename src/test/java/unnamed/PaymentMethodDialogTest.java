package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpServer;

import de.bravelin.rooksdk.sdk.RookPaymentListener;

import gameserver.GameServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A gold pack bought through the payment method dialog, hosted as the gold store hosts it, with
 * billing set up as MapViewActivity.initBilling and initRookSdk set it up: each method reaches its
 * SDK's purchase call and ends unpaid, and nothing is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodDialogTest {
    /** The rook server's answer to a payment request: one privonor payment to pay. */
    static final String PAYMENTS = "{\"payments\":[{\"method\":\"Privonor\",\"settings\":{\"token\":\"t1\",\"orderId\":7},"
            + "\"statusCode\":{\"code\":0,\"message\":\"\"}}]}";

    private GameServer gameServer;
    private HttpServer rookServer;
    private final List<String> rookRequests = new ArrayList<>();
    private final List<String> outcomes = new ArrayList<>();
    private FragmentActivity host;
    private PaymentMethodDialog dialog;

    @Before
    public void openTheDialog() throws Exception {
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
        gameServer = GameServer.start(0);
        // The game's server is the stand-in, as a server's redirect of the user would point it.
        HCBaseApplication.currentConfig().setOverrideName("http://localhost:" + gameServer.port() + "/hc/");
        System.setProperty("rooksdk.url", "http://localhost:" + rookServer.getAddress().getPort() + "/");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");

        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File gameData = new File(host.getCacheDir(), "GameDataProvider.db");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("gamedata/GameDataProvider.db")) {
            Files.copy(in, gameData.toPath());
        }
        HCBaseApplication.databaseAgent = DatabaseAgent.openPlain(host, gameData.getPath());
        // Logged in as the game's start logs in, with the server's answer applied to the game's state.
        ServerCommands.loadGameState(new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                LoginResult login = new LoginResult((CommandResponse) response);
                HCApplication.getDataStore().setLoginResultOnce(login);
                HCApplication.getDataStore().applyLoginResult(login);
            }
        });
        GameStart.waitUntil("the login did not answer", () -> HCApplication.getDataStore().getLoginResult() != null);
        IapRedeemHelper.setActivity(host);
        Purchaser purchaser = IapRedeemHelper.createPurchaser(outcomes::add);
        HCBaseApplication.getInstance().setPurchaser(purchaser);
        purchaser.startSetup(host, result -> outcomes.add("setup " + result.isSuccess()));
        RookClient rook = RookClient.Companion.initialize(host, false, false);
        rook.setPaymentListener(new RookPaymentListener() {
            @Override
            public void onCancel() {
                outcomes.add("rook cancelled");
            }

            @Override
            public void onSuccess(String transactionId, String orderId, String invoiceId, String uuid) {
                outcomes.add("rook paid " + orderId);
            }

            @Override
            public void onError(String errorMessage) {
                outcomes.add("rook error " + errorMessage);
            }
        });
        CommerceProduct product = new CommerceProduct(500f, "", "gold_pack_1", "gold_pack_1", 500, "", false, false,
                "", 1, "", 0, 1, 1, "", 11, true, 1, "", "Gold", "", "", "", "", "gold", 499, "gold", 0);
        dialog = new PaymentMethodDialog(new ProductBonuses(product), rook);
        HCDialogFragment.showDialogWithArgs(host.getSupportFragmentManager(), dialog, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServers() {
        rookServer.stop(0);
        if (gameServer != null) {
            gameServer.close();
        }
    }

    @Test
    public void eachPaymentMethodReachesItsPurchaseAndEndsUnpaid() throws Exception {
        long gold = HCApplication.getDataStore().userInfo.hardCurrency;

        // Privonor: the rook server makes a payment, and the privonor SDK's pay station answers unpaid.
        dialog.privonorLayout.performClick();
        GameStart.waitUntil("the rook payment did not end", () -> outcomes.contains("rook cancelled"));
        assertEquals(1, rookRequests.size());
        assertTrue(rookRequests.get(0).contains("\"productId\":\"gold_pack_1\""));
        assertTrue(outcomes.contains("rook cancelled"));

        // Google Play: the server lets the item be bought, and billing answers unpaid.
        dialog.googlePlayButton.performClick();
        GameStart.waitUntil("the Google Play purchase did not end",
                () -> outcomes.contains(host.getString(StringResources.failed_to_complete_purchase_flow)));
        assertEquals(Arrays.asList("setup true", "rook cancelled", host.getString(StringResources.failed_to_complete_purchase_flow)), outcomes);
        assertFalse(HCBaseApplication.currentPurchaser().isPurchaseInProgress());
        assertTrue(new PurchaseStore(host).getPendingPurchases().isEmpty());
        assertEquals(gold, HCApplication.getDataStore().userInfo.hardCurrency);
    }
}
