/*
 * Adapts a connected alternative-billing-only Google Play client to the
 * IBillingClientImplGooglePlay contract. BillingClientGooglePlayFactory.createAsync builds it only
 * after connection and both availability checks succeed. Feature queries and both
 * launchBillingFlow overloads answer BillingResultHelper.NOT_SUPPORTED.
 */
package com.privonor.android.mobile;

import android.app.Activity;

import androidx.annotation.NonNull;

final class BillingClientGooglePlayWithAlternativeOnly extends IBillingClientImplGooglePlay {

    @NonNull
    private final Config.Integration.GooglePlay.WithAlternativeOnly withAlternativeOnly;

    /**
     * The connected client and the shared args go to the superclass, and the config variant is
     * kept in withAlternativeOnly.
     */
    public BillingClientGooglePlayWithAlternativeOnly(
            @NonNull Config.Integration.GooglePlay.WithAlternativeOnly withAlternativeOnly, @NonNull GooglePlayBillingClient client,
            @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> argsBase, @NonNull CachedTrigger connectionRetryCallback
    ) {
        super(client, argsBase);
        this.withAlternativeOnly = withAlternativeOnly;
    }

    @Override
    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener listener) {}

    @Override
    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {}

    @Override
    public void endConnection() {}

    @Override
    public void getBillingConfigAsync(@NonNull GetBillingConfigParams params, @NonNull BillingConfigResponseListener listener) {}

    @NonNull
    @Override
    public BillingResult isFeatureSupported(@NonNull String feature) {
        // The answer is the same for every feature string, and the wrapped Google Play client is
        // not asked.
        return BillingResultHelper.NOT_SUPPORTED;
    }

    @Override
    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params, @NonNull ProductDetailsResponseListener listener) {}

    @Override
    public void queryPurchaseHistoryAsync(@NonNull QueryPurchaseHistoryParams params, @NonNull PurchaseHistoryResponseListener listener) {}

    @Override
    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull PurchasesResponseListener listener) {}

    @Override
    public void startConnection(@NonNull BillingClientStateListener listener) {}

    /**
     * Both overloads return NOT_SUPPORTED immediately for any activity and params, so no purchase
     * flow is started from this class.
     */
    @NonNull
    @Override
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        return BillingResultHelper.NOT_SUPPORTED;
    }

    @NonNull
    @Override
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowTokenParams params) {
        return BillingResultHelper.NOT_SUPPORTED;
    }

    @Override
    public void validateAsync(@NonNull ValidateParams params, @NonNull ValidateResponseListener listener) {}
}
