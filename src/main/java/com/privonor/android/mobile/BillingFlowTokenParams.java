/*
 * Holds the settings for starting a billing flow from a payment token, and is built only through
 * its Builder. The Builder collects raw values in mutable fields, and build() trims and checks the
 * token before copying all four values into an immutable instance. The token is kept wrapped in a
 * NonEmptyString, and getPaymentToken unwraps it. The developer payload, override flag and
 * canceller pass through unchanged, so each getter returns null when its setter was never called
 * or was given null.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Optional;

public final class BillingFlowTokenParams {

    @NonNull
    private final NonEmptyString paymentTokenNe;
    @Nullable
    private final String developerPayload;
    @Nullable
    private final Boolean invokePurchasesUpdatedIfOrderIdMissingOverride;
    @Nullable
    private final BillingFlowCanceller canceller;

    private BillingFlowTokenParams(
            @NonNull NonEmptyString paymentTokenNe,
            @Nullable String developerPayload,
            @Nullable Boolean invokePurchasesUpdatedIfOrderIdMissingOverride,
            @Nullable BillingFlowCanceller canceller) {
        this.paymentTokenNe = paymentTokenNe;
        this.developerPayload = developerPayload;
        this.invokePurchasesUpdatedIfOrderIdMissingOverride = invokePurchasesUpdatedIfOrderIdMissingOverride;
        this.canceller = canceller;
    }

    @NonNull
    public static BillingFlowTokenParams.Builder newBuilder() {
        return new BillingFlowTokenParams.Builder();
    }

    @Nullable
    public BillingFlowCanceller getCanceller() {
        return this.canceller;
    }

    @Nullable
    public String getDeveloperPayload() {
        return this.developerPayload;
    }

    @Nullable
    public Boolean getInvokePurchasesUpdatedIfOrderIdMissingOverride() {
        return this.invokePurchasesUpdatedIfOrderIdMissingOverride;
    }

    @NonNull
    public String getPaymentToken() {
        // Unwraps the NonEmptyString chosen in build(), so the result is the trimmed token rather
        // than the string the caller set.
        return this.paymentTokenNe.getString();
    }

    public static final class Builder {

        @Nullable
        private String paymentToken;
        @Nullable
        private String developerPayload;
        @Nullable
        private Boolean invokePurchasesUpdatedIfOrderIdMissingOverride;
        @Nullable
        private BillingFlowCanceller canceller;

        private Builder() {}

        @NonNull
        public BillingFlowTokenParams build() {
            // Trimming happens before validation, so " abc " is stored as "abc" and a token made
            // only of spaces reaches NonEmptyString.of as an empty string.
            final String paymentTokenTrimmed = (this.paymentToken != null) ? this.paymentToken.trim() : null;

            final Optional<NonEmptyString> maybeNe = NonEmptyString.of(paymentTokenTrimmed);

            // An empty Optional, from a token that was never set or one that NonEmptyString.of
            // rejects, fails the build instead of producing an instance.
            if (!maybeNe.isPresent()) {
                throw new IllegalArgumentException("Payment token is required");
            }

            return new BillingFlowTokenParams(
                    maybeNe.get(),
                    this.developerPayload,
                    this.invokePurchasesUpdatedIfOrderIdMissingOverride,
                    this.canceller
            );
        }

        @NonNull
        public BillingFlowTokenParams.Builder setCanceller(@Nullable final BillingFlowCanceller canceller) {
            this.canceller = canceller;
            return this;
        }

        @NonNull
        public BillingFlowTokenParams.Builder setDeveloperPayload(@Nullable final String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        @NonNull
        public BillingFlowTokenParams.Builder setInvokePurchasesUpdatedIfOrderIdMissingOverride(@Nullable final Boolean invokePurchasesUpdatedIfOrderIdMissingOverride) {
            this.invokePurchasesUpdatedIfOrderIdMissingOverride = invokePurchasesUpdatedIfOrderIdMissingOverride;
            return this;
        }

        @NonNull
        public BillingFlowTokenParams.Builder setPaymentToken(@NonNull final String paymentToken) {
            this.paymentToken = paymentToken;
            return this;
        }
    }
}
