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

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.User;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import org.json.JSONObject;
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
        System.setProperty("rooksdk.url", "http://localhost:" + rookServer.getAddress().getPort() + "/");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
        HCApplication.getDataStore().user = new User();
        HCApplication.getDataStore().player = new Player();
        HCApplication.getDataStore().sharedGameProperty = new SharedGameProperty(new JSONObject());

        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File gameData = new File(host.getCacheDir(), "GameDataProvider.db");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("gamedata/GameDataProvider.db")) {
            Files.copy(in, gameData.toPath());
        }
        HCBaseApplication.databaseAgent = DatabaseAgent.openPlain(host, gameData.getPath());
        IapRedeemHelper.setActivity(host);
        Purchaser purchaser = IapRedeemHelper.createPurchaser(outcomes::add);
        HCBaseApplication.getInstance().setPurchaser(purchaser);
        purchaser.startSetup(host, result -> outcomes.add("setup " + result.isSuccess()));
        Files.write(new File(host.getFilesDir(), "RookConfig.json").toPath(),
                "{\"privonor\":{\"projectId\":1,\"merchantId\":2,\"loginProjectId\":\"p\"},\"appId\":3}".getBytes(StandardCharsets.UTF_8));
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
    public void stopRookServer() {
        rookServer.stop(0);
    }

    @Test
    public void eachPaymentMethodEndsUnpaid() throws Exception {
        dialog.privonorLayout.performClick();
        for (int i = 0; i < 100 && !outcomes.contains("rook cancelled"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("OUT " + outcomes + " " + rookRequests);
        assertEquals(1, rookRequests.size());
        assertTrue(outcomes.contains("rook cancelled"));

        dialog.googlePlayButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("OUT " + outcomes);
        assertFalse(HCBaseApplication.currentPurchaser().isPurchaseInProgress());
    }
}
