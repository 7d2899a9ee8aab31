/*
 * Consumes, on a worker thread, each listed SKU that the inventory holds, saving and redeeming it
 * after each consume. SKUs that threw IabException are retried later through the purchaser's
 * handler with one fewer try, unless a deferred dispose is pending, which instead disposes the
 * helper and drops the retry.
 */
package jp.talveren.inappbilling.google;

import com.android.vending.billing.util.IABPurchase;
import com.android.vending.billing.util.IabException;
import com.android.vending.billing.util.Inventory;

import java.util.ArrayList;
import java.util.List;

public class InventoryConsumeTask implements Runnable {
    public final List skus;
    public final Inventory inventory;
    public final int retryCount;
    public final GooglePurchaser purchaser;

    public InventoryConsumeTask(GooglePurchaser purchaser, List skus, Inventory inventory, int retryCount) {
        this.purchaser = purchaser;
        this.skus = skus;
        this.inventory = inventory;
        this.retryCount = retryCount;
    }

    public void run() {
        List failedSkus = new ArrayList();
            for (String sku : (List<String>) skus) {
            // SKUs absent from the inventory are skipped and never retried.
            if (this.inventory.hasPurchase(sku)) {
                IABPurchase purchase = this.inventory.getPurchase(sku);
                this.purchaser.logConsuming("Consuming:" + purchase);

                try {
                    // With no helper or store the purchase is skipped without counting as a
                    // failure.
                    if (this.purchaser.iabHelper != null && this.purchaser.redeemStore != null) {
                        this.purchaser.iabHelper.consume(purchase);
                        this.purchaser.redeemStore.savePurchase(purchase);
                        this.purchaser.redeemPendingPurchases();
                    }
                } catch (IabException iab) {
                    this.purchaser.logConsumeFailed("Consumption failed.");
                    failedSkus.add(sku);
                }
            }
        }

        // A pending dispose takes precedence, so failed SKUs are not retried once dispose was
        // requested.
        if (this.purchaser.isDisposeDeferred()) {
            GooglePurchaser purchasr = this.purchaser;
            purchasr.getHelper().dispose();
            this.purchaser.setIabHelper(null);
            this.purchaser.setDisposeDeferred(false);
        } else if (failedSkus.size() > 0) {
            int delay = GooglePurchaser.consumeRetryDelayMs;
            this.purchaser.handler.postDelayed(new InventoryConsumeRetryTask(this, failedSkus), delay);
        }
    }
}
