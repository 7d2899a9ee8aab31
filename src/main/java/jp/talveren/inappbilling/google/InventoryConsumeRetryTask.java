/*
 * Delayed retry for an inventory consume pass, calling consumeInventory with only the SKUs that
 * failed, the same inventory and one fewer try.
 */
package jp.talveren.inappbilling.google;

import java.util.List;

public class InventoryConsumeRetryTask implements Runnable {
    public final List failedSkus;
    public final InventoryConsumeTask task;

    public InventoryConsumeRetryTask(InventoryConsumeTask task, List failedSkus) {
        this.task = task;
        this.failedSkus = failedSkus;
    }

    public void run() {
        this.task.purchaser.consumeInventory(this.task.retryCount - 1, this.task.inventory, this.failedSkus);
    }
}
