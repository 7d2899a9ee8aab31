/*
 * Pairs a sale SKU with its recurrence schedule and sorts the sale's items into two components.
 * addItem sends consumed items to the purchase component and all others to the requirements
 * component. The timing methods each pass the recurrence to RecurrenceTimes.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Recurrence;
import jp.talveren.warofnations.data.databaserow.SkuSale;
import jp.talveren.warofnations.models.store.StoreRequirementsComponent;

public class ProductSubscription {

    public final SkuSale sku;
    public final Recurrence recurrence;
    public final MarchQueue purchaseComponent;
    public final StoreRequirementsComponent requirementsComponent;

    public ProductSubscription(SkuSale sku, Recurrence recurrence) {
        this.sku = sku;
        this.recurrence = recurrence;

        purchaseComponent = new MarchQueue();
        requirementsComponent = new StoreRequirementsComponent();
    }

    /**
     * Routing depends only on item.dependencies.isConsumed; that flag must be non-null.
     */
    public void addItem(RequirementItem item) {
        if (item.dependencies.isConsumed) {
            purchaseComponent.addEntry(item);
        } else {
            requirementsComponent.addRequirement(item);
        }
    }

    public MarchQueue getPurchaseComponent() {
        return purchaseComponent;
    }

    public StoreRequirementsComponent getRequirementsComponent() {
        return requirementsComponent;
    }

    /**
     * Returns the time until the recurrence starts, not a length of the sale.
     */
    public long getDuration() {
        return RecurrenceTimes.getTimeUntilStart(recurrence);
    }

    public long getPeriod() {
        return RecurrenceTimes.getActiveTimeRemaining(recurrence);
    }

    public boolean hasPeriod() {
        // True while the sale runs: its window has time left (getPeriod), as StoreItemModel picks a
        // running sale first and the next one to start otherwise.
        return getPeriod() > 0;
    }

    /**
     * Pending when the recurrence has no interval at all, or when it still has remaining time.
     */
    public boolean isPending() {
        return !RecurrenceTimes.hasInterval(recurrence) || RecurrenceTimes.hasRemainingTime(recurrence);
    }
}
