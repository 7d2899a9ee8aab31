/*
 * The purchaser is driven under Robolectric with an adapter that records what it is asked to
 * redeem. The first test completes setup and then starts a purchase for the pack. It checks that
 * the purchase ends with the flow-failure message and leaves no redemption, no completion callback
 * and no stored pending purchase. The second test saves a purchase directly into redeemStore and
 * checks three things. Repeated refreshes send its order to the adapter once. After consume, the
 * store is empty. A further refresh sends nothing.
 */
package jp.talveren.inappbilling.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.android.vending.billing.util.IABPurchase;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.inappbilling.PurchaseInfo;
import jp.talveren.inappbilling.Purchaser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PurchaseStore;
import unnamed.StringResources;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePurchaserTest {

    /** The game's side of the purchaser: records what it is asked to redeem. */
    static class RecordingAdapter implements GooglePurchaser.GooglePurchaserAdapter {
        /**
         * Holds order ids in the order redeem was called. The second test counts them to detect a
         * purchase sent twice.
         */
        final List<String> redeemedOrders = new ArrayList<String>();

        @Override
        public void redeem(String sku, String orderId, String originalJson, String developerPayload, String signature, List listeners) {
            redeemedOrders.add(orderId);
        }

        @Override
        public List getPendingPurchases() {
            // Returns the same one-item list whatever has been stored.
            return Collections.singletonList("gold_pack_1");
        }

        @Override
        public String getUdid() {
            return "12";
        }
    }

    @Test
    public void aPurchaseIsAnsweredUnpaidAndNothingIsGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<String>();
        // setups.get(0) is read directly after startSetup, so the test requires the setup callback
        // to have fired by the time that call returns.
        final List<IabResult> setups = new ArrayList<IabResult>();
        RecordingAdapter adapter = new RecordingAdapter();
        GooglePurchaser purchaser = new GooglePurchaser(new Purchaser.OnErrorListener() {
            @Override
            public void onError(String errorMessage) {
                errors.add(errorMessage);
            }
        }, adapter, "key");
        final List<String> completed = new ArrayList<String>();
        purchaser.addPurchaseCompleteListener(new Purchaser.PurchaseCompleteListener() {
            @Override
            public void onPurchaseComplete(String iapApiUrl) {
                completed.add(iapApiUrl);
            }
        });

        purchaser.startSetup(activity, new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                setups.add(result);
            }
        });
        assertTrue(setups.get(0).isSuccess());
        assertTrue(purchaser.isSetupDone());
        assertTrue(purchaser.isAvailable());

        // purchase still returns the requested sku even though the flow fails, as the error
        // assertion below shows.
        String sku = purchaser.purchase(activity, new PurchaseInfo("gold_pack_1", "gold", 499));

        assertEquals("gold_pack_1", sku);
        assertFalse(purchaser.isPurchaseInProgress());
        // Exactly one error is expected: the failed_to_complete_purchase_flow string, resolved
        // through the activity.
        assertEquals(Collections.singletonList(activity.getString(StringResources.failed_to_complete_purchase_flow)), errors);
        assertTrue(adapter.redeemedOrders.isEmpty());
        assertTrue(completed.isEmpty());
        // A new PurchaseStore over the same activity finds nothing pending, so the failed attempt
        // left nothing to redeem later.
        assertTrue(new PurchaseStore(activity).getPendingPurchases().isEmpty());
    }

    @Test
    public void aStoredPurchaseIsSentToTheServerOnceUntilItIsRedeemed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingAdapter adapter = new RecordingAdapter();
        GooglePurchaser purchaser = new GooglePurchaser(null, adapter, "key");
        // itemCostListener is assigned directly and reports 499 for any bundle.
        purchaser.itemCostListener = new Purchaser.GetItemCostListener() {
            @Override
            public long getItemCost(String bundle) {
                return 499;
            }
        };
        purchaser.startSetup(activity);
        // The purchase is built from minimal JSON holding only the item type, order id GPA.1 and
        // product id.
        purchaser.redeemStore.savePurchase(new IABPurchase(new JSONObject()
                .put("itemType", "inapp").put("orderId", "GPA.1").put("productId", "gold_pack_1")));

        // Two refreshes in a row still yield a single redemption. A purchase already sent is not
        // sent again while it waits to be consumed.
        purchaser.refreshPurchases();
        purchaser.refreshPurchases();
        assertEquals(Collections.singletonList("GPA.1"), adapter.redeemedOrders);

        // Consuming by order id empties redeemStore, so the next refresh has nothing to send and
        // the count stays at 1.
        purchaser.consume("GPA.1");
        purchaser.refreshPurchases();
        assertEquals(1, adapter.redeemedOrders.size());
        assertTrue(purchaser.redeemStore.getPendingPurchases().isEmpty());
    }
}
