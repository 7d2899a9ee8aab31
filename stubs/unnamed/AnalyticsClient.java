package unnamed;

/**
 * Stand-in for the analytics service's client (outside code): keeps the user id and the last
 * event it was handed, and sends nothing.
 */
public final class AnalyticsClient {
    private static final AnalyticsClient DEFAULT = new AnalyticsClient();

    private String userId;
    private PurchaseEvent lastEvent;

    public static AnalyticsClient getDefaultInstance() {
        return DEFAULT;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void logEvent(PurchaseEvent event) {
        lastEvent = event;
    }

    public PurchaseEvent getLastEvent() {
        return lastEvent;
    }
}
