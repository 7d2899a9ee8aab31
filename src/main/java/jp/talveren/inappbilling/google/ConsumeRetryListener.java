/*
 * Completion callback for one asynchronous consume attempt made by
 * GooglePurchaser.consumePurchase, carrying the number of attempts still allowed. Success ends the
 * purchase and finishes any dispose deferred while it ran; failure either finishes that deferred
 * dispose or schedules a ConsumeRetryTask on the purchaser's handler after consumeRetryDelayMs.
 */
package jp.talveren.inappbilling.google;

import com.android.vending.billing.util.IABPurchase;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

public class ConsumeRetryListener implements IabHelper.OnConsumeFinishedListener {
    public final GooglePurchaser purchaser;
    public final int retryCount;

    public ConsumeRetryListener(GooglePurchaser purchaser, int retryCount) {
        this.purchaser = purchaser;
        this.retryCount = retryCount;
    }

    public void onConsumeFinished(IABPurchase purchase, IabResult result) {
        if (result.isSuccess()) {
            this.purchaser.logConsumeSuccess("Consumption successful.");
            // A dispose requested mid-purchase is completed here by dropping the helper reference.
            if (this.purchaser.isDisposeDeferred()) {
                this.purchaser.setIabHelper(null);
                this.purchaser.setDisposeDeferred(false);
            }
            this.purchaser.purchaseInProgress = false;
            return;
        }

        this.purchaser.logConsumeRetry("Consumption Failed, retrying...");

        // A pending dispose wins over retrying: the helper is disposed and the purchase is
        // abandoned.
        if (this.purchaser.isDisposeDeferred()) {
            GooglePurchaser purchaser = this.purchaser;
            purchaser.getHelper().dispose();
            this.purchaser.setIabHelper(null);
            this.purchaser.setDisposeDeferred(false);
            this.purchaser.purchaseInProgress = false;
        } else {

            int delay = GooglePurchaser.consumeRetryDelayMs;
            this.purchaser.handler.postDelayed(new ConsumeRetryTask(this, purchase), delay);
        }
    }
}
