// Stand-in for the privonor payments SDK's entry point (outside code no registry serves). Billing is
// not rebuilt: no pay station opens, and every purchase answers unpaid (cancelled, no invoice).
package com.privonor.android.payments;

import android.content.Context;

public final class XPayments {

    private XPayments() {
    }

    public static Result purchase(Context context, String accessToken) {
        return new Result(Status.CANCELLED, null);
    }

    public enum Status {
        COMPLETED, CANCELLED, UNKNOWN
    }

    public static final class Result {
        private final Status status;
        private final String invoiceId;

        public Result(Status status, String invoiceId) {
            this.status = status;
            this.invoiceId = invoiceId;
        }

        public Status getStatus() {
            return status;
        }

        public String getInvoiceId() {
            return invoiceId;
        }
    }
}
