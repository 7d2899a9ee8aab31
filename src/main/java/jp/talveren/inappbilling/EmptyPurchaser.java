/*
 * A Purchaser for when no store is available: it always reports itself as not connected and
 * answers each start or purchase request with a short toast instead of contacting a store. Its
 * error messages are a fixed pair of string ids.
 */
package jp.talveren.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Handle the case where no App Stores are detected on the device.
 */
public class EmptyPurchaser extends Purchaser {
    private static final int[] errorMessages = {R.string.google_market_no_billing_title, R.string.google_market_no_billing_body};
    private static final String logTag = EmptyPurchaser.class.getSimpleName();

    public EmptyPurchaser() {
        super(null);
    }

    @Override
    public int[] getErrorMessages() {
        return errorMessages;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public String requestPurchase(Activity activity, PurchaseInfo purchaseInfo) {
        Toast.makeText(activity, R.string.no_app_stores_detected, Toast.LENGTH_SHORT).show();
        // No purchase request is sent, so there is no result to return.
        return null;
    }

    @Override
    public void start(Context activity) {
        Toast.makeText(activity, R.string.no_app_stores_detected, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }
}
