/*
 * Reacts to a completed in-app purchase. For a SKU that matches a commerce product, it unregisters
 * itself from the current purchaser and logs a first-time-purchase event while the connection
 * manager's purchase flag is false.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.warofnations.HCBaseApplication;

public class ProductPurchaseListener implements Purchaser.PurchaseCompleteListener {
    public static final String LOG_TAG = "nw2";

    public ProductPurchaseListener(Context context) {
    }

    @Override
    public void onPurchaseComplete(String sku) {
        // An unknown SKU returns early, so this listener stays registered for later purchases.
        if (HCBaseApplication.currentComponentRegistry().findCommerceProductByName(sku) == null) {
            Log.e(LOG_TAG, "Failed to find product " + sku);
            return;
        }
        Purchaser purchaser = HCBaseApplication.currentPurchaser();
        if (purchaser != null) {
            purchaser.removePurchaseCompleteListener(this);
        }
        if (!HCBaseApplication.currentConnectionManager().getPurchaseFlag()) {
            Logger2.logEvent(LOG_TAG, "purchase", "first_time_purchase");
        }
    }
}
