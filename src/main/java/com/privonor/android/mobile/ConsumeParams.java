/*
 * Holds the purchase token for a consume request. It can be built through the Builder, which
 * requires a token to be set, or made directly with the public constructor.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public final class ConsumeParams {

    @NonNull
    private final String purchaseToken;

    /**
     * Unlike the Builder, this public constructor does no check, so it stores whatever it is
     * given.
     */
    public ConsumeParams(@NonNull final String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @NonNull
    public static ConsumeParams.Builder newBuilder() {
        return new ConsumeParams.Builder();
    }

    @NonNull
    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {

        @Nullable
        private String purchaseToken;

        private Builder() {

        }

        @NonNull
        public ConsumeParams build() {
            final String purchaseToken = this.purchaseToken;
            // Only a missing token is rejected. An empty or whitespace token passes unchanged,
            // because here, unlike in BillingFlowTokenParams, the token is neither trimmed nor
            // checked for emptiness.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token is required to build ConsumeParams");
            }

            return new ConsumeParams(purchaseToken);
        }

        @NonNull
        public ConsumeParams.Builder setPurchaseToken(@NonNull final String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }
}
