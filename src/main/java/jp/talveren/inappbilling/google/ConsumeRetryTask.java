/*
 * Runs one delayed consume retry for a purchase, calling consumePurchase with one fewer attempt;
 * at zero, consumePurchase gives up instead of consuming.
 */
package jp.talveren.inappbilling.google;

import com.android.vending.billing.util.IABPurchase;

public class ConsumeRetryTask implements Runnable {
    public final IABPurchase purchase;
    public final ConsumeRetryListener listener;

    public ConsumeRetryTask(ConsumeRetryListener listener, IABPurchase purchase) {
        this.listener = listener;
        this.purchase = purchase;
    }

    public void run() {
        this.listener.purchaser.consumePurchase(this.listener.retryCount - 1, this.purchase);
    }
}
