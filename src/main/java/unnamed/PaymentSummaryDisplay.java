package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary lines of the Privonor payments started from the payment dialog and not yet answered.
 * The activity clears them when the payment listener reports success, cancel or error.
 */
public final class PaymentSummaryDisplay {
    private static final List<String> pendingPayments = new ArrayList<>();

    private PaymentSummaryDisplay() {
    }

    public static synchronized void show(List<String> summary) {
        pendingPayments.clear();
        pendingPayments.addAll(summary);
    }

    public static synchronized void clear() {
        pendingPayments.clear();
    }

    /**
     * True while a payment is pending.
     */
    public static synchronized boolean isEnabled() {
        return !pendingPayments.isEmpty();
    }

    public static synchronized List<String> getPendingPayments() {
        return new ArrayList<>(pendingPayments);
    }
}
