package com.privonor.android.mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Parameters for launching a billing flow.
 */
public final class BillingFlowParams {

    // region Fields
    // Internal fields
    final @Nullable BillingFlowCanceller canceller;
    final boolean isOfferPersonalized;
    /**
     * When built through Builder, this is a non-empty shallow copy of the caller's list whose
     * first element is non-null. The constructor itself checks nothing.
     */
    final @NonNull List<ProductDetailsParams> productDetailsParamsList;
    /**
     * Null means no payment method is forced.
     */
    final @Nullable Integer paymentMethodId;
    final @Nullable SubscriptionUpdateParams subscriptionUpdateParams;
    final @Nullable String externalTransactionId;
    final @Nullable String externalTransactionToken;
    final @Nullable String trackingId;
    final @Nullable String developerPayload;
    final @Nullable String obfuscatedAccountId;
    final @Nullable String obfuscatedProfileId;
    // endregion

    // region Constructors
    public BillingFlowParams(boolean isOfferPersonalized,
                             @Nullable String obfuscatedAccountId,
                             @Nullable String obfuscatedProfileId,
                             @NonNull List<ProductDetailsParams> productDetailsParamsList,
                             @Nullable SubscriptionUpdateParams subscriptionUpdateParams,
                             @Nullable String developerPayload,
                             @Nullable String externalTransactionId,
                             @Nullable String externalTransactionToken,
                             @Nullable String trackingId,
                             @Nullable Integer paymentMethodId,
                             @Nullable BillingFlowCanceller canceller) {
        // Stores every argument as given. All validation and empty-to-null normalization happen in
        // Builder.
        this.isOfferPersonalized = isOfferPersonalized;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
        this.productDetailsParamsList = productDetailsParamsList;
        this.subscriptionUpdateParams = subscriptionUpdateParams;
        this.developerPayload = developerPayload;
        this.externalTransactionId = externalTransactionId;
        this.externalTransactionToken = externalTransactionToken;
        this.trackingId = trackingId;
        this.paymentMethodId = paymentMethodId;
        this.canceller = canceller;
    }
    // endregion

    // region Public Data Classes
    /**
     * Class to represent the parameters for upgrading/downgrading a subscription.
     */
    public static final class SubscriptionUpdateParams {

        // region Fields
        // Runtime fields
        private final @NonNull Optional<String> maybeOldPurchaseToken;
        private final @NonNull Optional<String> maybeOriginalExternalTransactionId;
        private final int subscriptionReplacementMode;
        // endregion

        // region Constructors
        private SubscriptionUpdateParams(@NonNull Optional<String> maybeOldPurchaseToken,
                                         @NonNull Optional<String> maybeOriginalExternalTransactionId,
                                         int subscriptionReplacementMode) {
            this.maybeOldPurchaseToken = maybeOldPurchaseToken;
            this.maybeOriginalExternalTransactionId = maybeOriginalExternalTransactionId;
            this.subscriptionReplacementMode = subscriptionReplacementMode;
        }
        // endregion

        // region Modifiers
        public static Optional<String> getOldPurchaseToken(SubscriptionUpdateParams value) {
            return value.maybeOldPurchaseToken;
        }

        public static Optional<String> getOriginalExternalTransactionId(SubscriptionUpdateParams value) {
            return value.maybeOriginalExternalTransactionId;
        }

        public static int getSubscriptionReplacementMode(SubscriptionUpdateParams value) {
            return value.subscriptionReplacementMode;
        }

        /**
         * Returns a new {@link Builder} instance.
         *
         * @return a {@link Builder} instance
         */
        @NonNull
        public static Builder newBuilder() {
            return new Builder();
        }
        // endregion

        // region Related classes
        /**
         * Replacement modes to specify how should the upgrade/downgrade be carried out.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ReplacementMode {

            // region Fields
            /**
             * Default value to indicate no replacement mode is specified.
             */
            int UNKNOWN_REPLACEMENT_MODE = 0;
            /**
             * Replacement takes effect immediately, and the remaining time will be prorated and credited
             * to the user.
             */
            int WITH_TIME_PRORATION = 1;
            /**
             * Replacement takes effect immediately, and the billing cycle remains the same.
             * The price for the remaining period will be charged and set at the beginning of the cycle.
             */
            int CHARGE_PRORATED_PRICE = 2;
            /**
             * Replacement without proration; prefer {@link #CHARGE_FULL_PRICE}.
             */
            int WITHOUT_PRORATION = 3;
            /**
             * Replacement takes effect immediately, the new price will be charged on next recurrence
             * time and the billing cycle stays the same.
             */
            int CHARGE_FULL_PRICE = 5;
            /**
             * Replacement takes effect when the old plan expires, and the new price will be charged
             * at the same time.
             */
            int DEFERRED = 6;
            // endregion
        }
        // endregion

        // region Related builders
        /**
         * Builder for {@link SubscriptionUpdateParams}.
         */
        public static final class Builder {

            // region Fields
            // Runtime fields
            @NonNull
            private Optional<String> maybeOldPurchaseToken = Optional.empty();
            @NonNull
            private Optional<String> maybeOriginalExternalTransactionId = Optional.empty();
            /**
             * Stays 0 (UNKNOWN_REPLACEMENT_MODE) when setSubscriptionReplacementMode is never
             * called, and build accepts that.
             */
            private int subscriptionReplacementMode = ReplacementMode.UNKNOWN_REPLACEMENT_MODE;
            // endregion

            // region Constructors
            private Builder() {
            }

            /**
             * Copies an existing params object so that BillingFlowParams.Builder can run build,
             * and its checks, again.
             */
            private Builder(@NonNull SubscriptionUpdateParams subscriptionUpdateParams) {
                this.maybeOldPurchaseToken = getOldPurchaseToken(subscriptionUpdateParams);
                this.maybeOriginalExternalTransactionId = getOriginalExternalTransactionId(
                        subscriptionUpdateParams);
                this.subscriptionReplacementMode = getSubscriptionReplacementMode(subscriptionUpdateParams);
            }
            // endregion

            // region Modifiers
            /**
             * Sets the Old SKU purchase token. This goes hand-in-hand with {@link
             * #setSubscriptionReplacementMode(int)}. Only one of this or {@link
             * #setOriginalExternalTransactionId(String)} must be called.
             *
             * @see #setOriginalExternalTransactionId(String)
             */
            @NonNull
            public Builder setOldPurchaseToken(@NonNull String oldPurchaseToken) {
                this.maybeOldPurchaseToken = Optional.of(oldPurchaseToken);
                return this;
            }

            /**
             * Sets the id of the transaction being updated. This goes hand-in-hand with {@link
             * #setSubscriptionReplacementMode}.
             *
             * @see #setOldPurchaseToken(String)
             */
            @NonNull
            public Builder setOriginalExternalTransactionId(
                    @NonNull String originalExternalTransactionId) {
                this.maybeOriginalExternalTransactionId = Optional.of(originalExternalTransactionId);
                return this;
            }

            /**
             * Sets the subscription replacement mode. Use {@link #setOldPurchaseToken} to
             * set the Old SKU purchase token. See {@link ReplacementMode} for details on
             * each mode available.
             *
             * @param replacementMode {@link ReplacementMode}
             */
            @NonNull
            public Builder setSubscriptionReplacementMode(@ReplacementMode int replacementMode) {
                // The value is not checked. @ReplacementMode has SOURCE retention, so only lint
                // sees it and any int is stored.
                this.subscriptionReplacementMode = replacementMode;
                return this;
            }

            /**
             * Returns the immutable {@link SubscriptionUpdateParams} object.
             */
            @NonNull
            public SubscriptionUpdateParams build() {
                // Exactly one of the old purchase token and the original external transaction id
                // must be set. This first check rejects the case where both are set.
                if (this.maybeOldPurchaseToken.isPresent()
                        && this.maybeOriginalExternalTransactionId.isPresent()) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or "
                            + "original external transaction id must be provided");
                }

                // Both-present was rejected above, so equal presence here can only mean neither
                // was set.
                if (this.maybeOldPurchaseToken.isPresent() == this.maybeOriginalExternalTransactionId.isPresent()) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information"
                            + "(token/id) or original external transaction id, not both");
                }

                return new SubscriptionUpdateParams(
                        this.maybeOldPurchaseToken,
                        this.maybeOriginalExternalTransactionId,
                        this.subscriptionReplacementMode
                );
            }
            // endregion
        }
        // endregion
    }

    /**
     * Class to represent the common set of product details parameters used to make purchases.
     */
    public static final class ProductDetailsParams {

        // region Fields
        // Runtime fields
        private final @NonNull ProductDetails productDetails;
        /**
         * Never null; a missing token is stored as the empty string.
         */
        private final @NonNull String offerToken;
        // endregion

        // region Constructors
        private ProductDetailsParams(@NonNull ProductDetails productDetails,
                                     @NonNull String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }
        // endregion

        // region Modifiers
        /**
         * Returns a new {@link Builder} instance.
         *
         * @return a {@link Builder} instance
         */
        @NonNull
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * {@link ProductDetails} object representing the product to be purchased.
         *
         * @see ProductDetails
         */
        @NonNull
        public ProductDetails getProductDetails() {
            return productDetails;
        }

        /**
         * Offer token for the {@link #getProductDetails()} to purchase; empty if none was set.
         *
         * @see ProductDetails#getOneTimePurchaseOfferDetails()
         */
        @NonNull
        public String getOfferToken() {
            return offerToken;
        }
        // endregion

        // region Related classes
        /**
         * Builder for {@link ProductDetailsParams}.
         */
        public static final class Builder {

            // region Fields
            // Runtime fields
            private @Nullable ProductDetails productDetails = null;
            private @Nullable String offerToken = null;
            // endregion

            // region Constructors
            private Builder() {
            }
            // endregion

            // region Overrides
            @SuppressWarnings("ConstantConditions")
            @NonNull
            public ProductDetailsParams build() {
                // Product details are mandatory; the offer token is not.
                if (productDetails == null) {
                    throw new IllegalArgumentException("ProductDetails is required for constructing ProductDetailsParams");
                }

                // A missing offer token becomes an empty string
                final String offerToken = this.offerToken == null ? "" : this.offerToken;

                return new ProductDetailsParams(productDetails, offerToken);
            }

            /**
             * Sets offer token for the {@link #setProductDetails} to purchase.
             * <p>
             * The token is trimmed; an empty or missing token is stored as {@code null}.
             *
             * @see ProductDetails#getOneTimePurchaseOfferDetails()
             */
            @NonNull
            public Builder setOfferToken(@Nullable String offerToken) {
                // Trims the input, then maps null, empty or blank input to null. Example: "  abc "
                // stores "abc", while "   " stores null, which build later turns into "".
                this.offerToken = Optional.ofNullable(offerToken)
                        .map(String::trim)
                        .filter(s -> !TextUtils.isEmpty(s))
                        .orElse(null);
                return this;
            }

            /**
             * {@link ProductDetails} object representing product to be purchased.
             *
             * @see ProductDetails
             */
            @NonNull
            public Builder setProductDetails(@NonNull ProductDetails productDetails) {
                // Overwrites any offer token set earlier. The token is taken from the one-time
                // offer details, or reset to null when those are absent or their token is empty.
                // To supply a different token, call setOfferToken after this method.
                this.productDetails = productDetails;

                // For one-time purchases, use the offer token if present
                return setOfferToken(Optional.ofNullable(productDetails.getOneTimePurchaseOfferDetails())
                        .flatMap(productDetailsOneTimePurchaseOfferDetails -> Optional.of(productDetailsOneTimePurchaseOfferDetails.getOfferIdToken())
                                .filter(s -> !TextUtils.isEmpty(s)))
                        .orElse(null));
            }
            // endregion
        }
        // endregion
    }
    // endregion

    // region Modifiers
    /**
     * Returns a new {@link Builder} instance.
     *
     * @return a {@link Builder} instance
     */
    public static @NonNull Builder newBuilder() {
        return new Builder();
    }

    public @Nullable BillingFlowCanceller getCanceller() {
        return canceller;
    }
    // endregion

    // region Related classes
    /**
     * Builder for {@link BillingFlowParams}.
     */
    public static final class Builder {

        // region Fields
        // Runtime fields
        private boolean isOfferPersonalized = false;
        private @Nullable String obfuscatedAccountId = null;
        private @Nullable String obfuscatedProfileId = null;
        /**
         * Empty both before the setter is called and after it is called with an empty list.
         */
        private @NonNull Optional<List<ProductDetailsParams>> maybeProductDetailsParamsList = Optional.empty();
        /**
         * Kept as a builder so that each build constructs and re-validates a fresh
         * SubscriptionUpdateParams.
         */
        private @Nullable SubscriptionUpdateParams.Builder subscriptionUpdateParamsBuilder;
        private @Nullable String developerPayload = null;
        private @Nullable String externalTransactionId = null;
        private @Nullable String externalTransactionToken = null;
        private @Nullable String trackingId = null;
        private @Nullable Integer paymentMethodId = null;
        private @Nullable BillingFlowCanceller canceller;
        // endregion

        // region Modifiers
        /**
         * Constructs an immutable {@link BillingFlowParams} object.
         *
         * @throws IllegalArgumentException if the product details list is empty, contains null
         *                                  entries, or mixes product types or package names
         */
        @NonNull
        public BillingFlowParams build() {
            // A missing or empty list surfaces as the orElseThrow exception at the end of this
            // chain.
            return maybeProductDetailsParamsList
                    .map(productDetailsParamsList -> {
                        // The first element is the reference every other element is compared with,
                        // so it must be non-null.
                        final Optional<ProductDetails> maybeProductDetails = Optional.ofNullable(productDetailsParamsList.get(0))
                                .map(ProductDetailsParams::getProductDetails);
                        if (!maybeProductDetails.isPresent()) {
                            throw new IllegalArgumentException("ProductDetailsParams cannot be null");
                        }
                        final ProductDetails productDetails = maybeProductDetails.get();

                        // Product type and package display name of the first item; all later items
                        // must match them.
                        final String productType = productDetails.getProductType();
                        final String packageName = productDetails.getPackageDisplayName();
                        // Checks the remaining items in order and keeps only the first failure, so
                        // one exception reports one problem.
                        final Optional<Error> maybeInvalidProductDetailsParams = productDetailsParamsList.stream()
                                .skip(1)
                                .map(productDetailsParams -> {
                                    if (productDetailsParams == null) {
                                        return Error.forMessage("ProductDetailsParams cannot be null");
                                    }

                                    final ProductDetails productDetails_ = productDetailsParams.getProductDetails();
                                    // Items of type "play_pass_subs" skip the type check, but only
                                    // when they are not the first item; the package check still
                                    // applies. Example: [subs, play_pass_subs] passes, while
                                    // [play_pass_subs, subs] fails.
                                    if (!productDetails_.getProductType().equals("play_pass_subs")
                                            && !productDetails_.getProductType().equals(productType)) {
                                        return Error.forMessage("All products must have same ProductType");
                                    }

                                    if (!productDetails_.getPackageDisplayName().equals(packageName)) {
                                        return Error.forMessage("All products must have the same package name");
                                    }

                                    return null;
                                })
                                .filter(Objects::nonNull)
                                .findFirst();
                        if (maybeInvalidProductDetailsParams.isPresent()) {
                            throw new IllegalArgumentException(maybeInvalidProductDetailsParams.get().toString());
                        }

                        // Subscription update params are built here, so their validation errors
                        // also come out of this build call.
                        final SubscriptionUpdateParams subscriptionUpdateParams = Optional.ofNullable(this.subscriptionUpdateParamsBuilder)
                                .map(SubscriptionUpdateParams.Builder::build)
                                .orElse(null);

                        return new BillingFlowParams(
                                this.isOfferPersonalized,
                                this.obfuscatedAccountId,
                                this.obfuscatedProfileId,
                                productDetailsParamsList, subscriptionUpdateParams,
                                this.developerPayload,
                                this.externalTransactionId,
                                this.externalTransactionToken,
                                this.trackingId,
                                this.paymentMethodId,
                                this.canceller
                        );
                    })
                    .orElseThrow(() -> new IllegalArgumentException("ProductDetailsParams list cannot be empty"));
        }

        /**
         * Sets the canceller for the purchase.
         *
         * @param canceller that allows to cancel the current purchase.
         */
        @NonNull
        public Builder setCanceller(@Nullable BillingFlowCanceller canceller) {
            this.canceller = canceller;
            return this;
        }

        /**
         * Sets the developer-specific string; an empty value is stored as {@code null}.
         *
         * @param developerPayload developer-specific string that will be linked to purchase
         *                         for potential reference
         */
        @NonNull
        public Builder setDeveloperPayload(@Nullable String developerPayload) {
            // TextUtils.isEmpty is true for both null and "", so both are stored as null.
            // Whitespace is kept, unlike setOfferToken, which trims.
            this.developerPayload = TextUtils.isEmpty(developerPayload) ? null : developerPayload;
            return this;
        }

        /**
         * Sets an optional external transaction id for purchases; an empty value is stored as
         * {@code null}.
         *
         * @param externalTransactionId an optional transaction id mapping purchases to developer
         *                              semantics.
         */
        @NonNull
        public Builder setExternalTransactionId(@Nullable String externalTransactionId) {
            this.externalTransactionId = TextUtils.isEmpty(externalTransactionId)
                    ? null
                    : externalTransactionId;
            return this;
        }


        /**
         * Sets an optional external transaction token for purchases; an empty value is stored as
         * {@code null}.
         *
         * @param externalTransactionToken an optional transaction token mapping purchases to
         *                                 developer semantics.
         */
        @NonNull
        public Builder setExternalTransactionToken(@Nullable String externalTransactionToken) {
            this.externalTransactionToken = TextUtils.isEmpty(externalTransactionToken)
                    ? null
                    : externalTransactionToken;
            return this;
        }

        /**
         * Forces the given payment method id for the purchase.
         */
        @NonNull
        public Builder setForcePaymentMethodId(@Nullable Integer paymentMethodId) {
            // Null clears a previously forced method.
            this.paymentMethodId = paymentMethodId;
            return this;
        }

        /**
         * Sets whether the offer is personalized.
         *
         * @param isOfferPersonalized {@code true} if the offer is personalized, {@code false} otherwise.
         */
        @NonNull
        public Builder setIsOfferPersonalized(boolean isOfferPersonalized) {
            this.isOfferPersonalized = isOfferPersonalized;
            return this;
        }

        /**
         * Optionally sets the obfuscated account id associated with the purchase; an empty value is
         * stored as {@code null}.
         *
         * @param obfuscatedAccountId id associated with the purchase
         */
        @NonNull
        public Builder setObfuscatedAccountId(@Nullable String obfuscatedAccountId) {
            this.obfuscatedAccountId = TextUtils.isEmpty(obfuscatedAccountId)
                    ? null
                    : obfuscatedAccountId;
            return this;
        }

        /**
         * Optionally sets the obfuscated profile ID associated with the purchase; an empty value is
         * stored as {@code null}.
         *
         * @param obfuscatedProfileId id associated with the profile
         */
        @NonNull
        public Builder setObfuscatedProfileId(@Nullable String obfuscatedProfileId) {
            this.obfuscatedProfileId = TextUtils.isEmpty(obfuscatedProfileId)
                    ? null
                    : obfuscatedProfileId;
            return this;
        }

        /**
         * Specifies list of products and corresponding offer ids to buy.
         * <p>
         * It is required for {@link #build()}; an empty list is treated as missing.
         *
         * @param productDetailsParamsList list of {@link ProductDetailsParams} for
         *                                 purchase. See {@link ProductDetailsParams}
         */
        @NonNull
        public Builder setProductDetailsParamsList(@NonNull List<ProductDetailsParams> productDetailsParamsList) {
            // Takes a shallow copy, so later changes to the caller's list do not reach the built
            // params. An empty list clears any earlier list and makes build throw.
            this.maybeProductDetailsParamsList = Optional.of(productDetailsParamsList)
                    .filter(list -> !list.isEmpty())
                    .map(list -> new ArrayList<>(productDetailsParamsList));
            return this;
        }

        /**
         * Specifies params for subscription upgrade/downgrade.
         *
         * @param subscriptionUpdateParams for subscription upgrade/downgrade. See {@link
         *                                 SubscriptionUpdateParams}.
         */
        @NonNull
        public Builder setSubscriptionUpdateParams(@NonNull SubscriptionUpdateParams subscriptionUpdateParams) {
            this.subscriptionUpdateParamsBuilder = new SubscriptionUpdateParams.Builder(subscriptionUpdateParams);
            return this;
        }

        /**
         * Sets the tracking id; an empty value is stored as {@code null}.
         *
         * @param externalAccountId the tracking id.
         */
        @NonNull
        public Builder setTrackingId(@Nullable String externalAccountId) {
            // The parameter named externalAccountId is stored as the tracking id.
            this.trackingId = TextUtils.isEmpty(externalAccountId) ? null : externalAccountId;
            return this;
        }
        // endregion
    }
    // endregion
}
