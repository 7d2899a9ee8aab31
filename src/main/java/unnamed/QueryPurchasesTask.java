/*
 * Callable that runs one purchase query for a product type through BillingClientImpl.O and reports
 * the billing result and purchase list to a PurchasesResponseListener. It returns null, so the
 * listener callback is its only output.
 */
package unnamed;

import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.internal.play_billing.zzco;

import java.util.concurrent.Callable;

public final class QueryPurchasesTask implements Callable {
    public final String productType;
    public final PurchasesResponseListener listener;
    public final com.android.billingclient.api.BillingClientImpl billingClient;

    public QueryPurchasesTask(final com.android.billingclient.api.BillingClientImpl billingClient, final String productType, final PurchasesResponseListener listener) {
        this.productType = productType;
        this.listener = listener;
        this.billingClient = billingClient;
    }

    @Override
    public final Object call() {
        // The product type is passed along with the fixed argument 9, and the returned
        // PurchaseResult supplies both values given to the listener.
        final PurchaseResult result = com.android.billingclient.api.BillingClientImpl.O(this.billingClient, this.productType, 9);
        // A null purchase list is never forwarded; zzco.zzl() is passed in its place.
        if (result.getPurchases() != null) {
            this.listener.onQueryPurchasesResponse(result.getBillingResult(), result.getPurchases());
        } else {
            this.listener.onQueryPurchasesResponse(result.getBillingResult(), zzco.zzl());
        }
        return null;
    }
}
