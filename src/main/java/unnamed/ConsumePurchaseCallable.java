/*
 * Wraps one billing consume request as a Callable, so it can be run on an executor; call() hands
 * the stored purchase token parameters and listener to the billing client's zzt method.
 */
package unnamed;

import com.android.billingclient.api.ConsumeResponseListener;

import java.util.concurrent.Callable;

public final class ConsumePurchaseCallable implements Callable<Object> {
    public final com.android.billingclient.api.BillingClientImpl billingClient;
    public final PurchaseToken params;
    public final ConsumeResponseListener listener;
    public ConsumePurchaseCallable(final com.android.billingclient.api.BillingClientImpl billingClient, final PurchaseToken params, final ConsumeResponseListener listener) {
        this.billingClient = billingClient;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        // The result reaches the caller only through the listener; the Callable itself always
        // returns null.
        this.billingClient.zzt(this.params, this.listener);
        return null;
    }
}
