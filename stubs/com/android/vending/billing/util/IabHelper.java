/*
 * Stand-in for the in-app billing helper, which talks to the app store's billing service. Billing
 * is not rebuilt here: this store answers setup and holds no purchases, and it answers every
 * purchase unpaid. Callbacks come at once, on the calling thread.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingResult;

import java.util.List;
import java.util.Map;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public final Context context;
    public final String publicKey;
    public boolean debugLogging;
    public boolean disposed;

    public IabHelper(final Context context, final String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
    }

    public void enableDebugLogging(final boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    /**
     * The inventory is empty: nothing was ever paid for.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        if (listener != null) {
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
        }
    }

    /**
     * No store gives prices here.
     */
    public void getIAPSkuDetails(final List skus, final OnSkuDetailsFetchedListener listener) {
        if (listener != null) {
            listener.onSkuDetailsFetchFailed(BillingResult.newBuilder()
                    .setResponseCode(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE)
                    .setDebugMessage("No app store billing service on this device.")
                    .build());
        }
    }

    /**
     * The purchase is answered unpaid, with no purchase.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String developerPayload) {
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Not paid: " + sku), null);
        }
    }

    /**
     * Reports ITEM_NOT_OWNED for any purchase, where the public IabHelper consumes the purchase on
     * a worker thread instead.
     */
    public void consumeAsync(final IABPurchase purchase, final OnConsumeFinishedListener listener) {
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
        }
    }

    /**
     * Always throws, where the public IabHelper asks the billing service to consume the purchase's
     * token.
     */
    public void consume(final IABPurchase purchase) throws IabException {
        throw new IabException(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
    }

    /**
     * Only sets the flag: no method here reads it or checks setup, while the public IabHelper
     * throws IllegalStateException when used before setup or after dispose.
     */
    public void dispose() {
        disposed = true;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, IABPurchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(IABPurchase purchase, IabResult result);
    }

    public interface OnSkuDetailsFetchedListener {
        void onSkuDetailsFetchFailed(BillingResult result);

        void onSkuDetailsFetched(Map results);
    }
}
