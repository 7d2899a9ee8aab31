package unnamed;

/**
 * Stand-in for the analytics service's purchase event (outside code): a builder holding what the
 * game sets; AnalyticsClient sends nothing.
 */
public final class PurchaseEvent {
    public String productId;
    public int quantity;
    public double revenue;
    public String bundleId;
    public String purchaseToken;

    public PurchaseEvent withProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public PurchaseEvent withQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public PurchaseEvent withRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public PurchaseEvent withPaymentInfo(String bundleId, String purchaseToken) {
        this.bundleId = bundleId;
        this.purchaseToken = purchaseToken;
        return this;
    }
}
