/*
 * Holds the arguments of a SKU details request so it can run as a Callable; call hands the stored
 * type, SKU list and listener to n0 on the billing client and returns null.
 */
package unnamed;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;
import java.util.concurrent.Callable;

public final class BillingSkuDetailsCallable implements Callable {
    public final com.android.billingclient.api.BillingClientImpl client;
    public final SkuDetailsResponseListener listener;
    public final List skus;
    public final String skuType;

    /**
     * Only the client, type, SKU list and listener are stored.
     */
    public BillingSkuDetailsCallable(com.android.billingclient.api.BillingClientImpl client, String skuType, List skus, String unused, SkuDetailsResponseListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The third argument is always null here.
        this.client.n0(this.skuType, this.skus, null, this.listener);
        return null;
    }
}
