/*
 * Adapts a connected user-choice Google Play client to the IBillingClientImplGooglePlay contract.
 * BillingClientGooglePlayFactory.createAsync builds it together with the sinks fed by the client's
 * purchase and user-choice listeners. Feature queries and both launchBillingFlow overloads answer
 * BillingResultHelper.NOT_SUPPORTED.
 */
package com.privonor.android.mobile;

import android.app.Activity;

import androidx.annotation.NonNull;

final class BillingClientGooglePlayWithUserChoice extends IBillingClientImplGooglePlay {

    /**
     * Holds the user-choice config variant that the factory passes in.
     */
    @NonNull
    private final Config.Integration.GooglePlay.WithUserChoice withUserChoice;

    /**
     * The client and the args go to the superclass. A callback that ignores each payload is
     * registered on the purchases sink, while the user-choice sink gets no callback in this
     * constructor.
     */
    public BillingClientGooglePlayWithUserChoice(
            @NonNull Config.Integration.GooglePlay.WithUserChoice withUserChoice, @NonNull GooglePlayBillingClient billingClient,
            @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> argsBase, @NonNull CachedTrigger connectionRetryCallback,
            @NonNull CachedSinkWithPayload<GooglePlayPurchasesUpdatePayload> purchasesUpdatePayloadSink,
            @NonNull CachedSinkWithPayload<GooglePlayUserChoiceDetailsPayload> userChoiceDetailsPayloadSink
    ) {
        super(billingClient, argsBase);
        this.withUserChoice = withUserChoice;
        purchasesUpdatePayloadSink.setCallback(payload -> {});
    }

    @Override
    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener listener) {

    }

    @Override
    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {

    }

    @Override
    public void endConnection() {

    }

    @Override
    public void getBillingConfigAsync(@NonNull GetBillingConfigParams params, @NonNull BillingConfigResponseListener listener) {

    }

    /**
     * Returns NOT_SUPPORTED for every FeatureType value without consulting the wrapped client.
     */
    @NonNull
    @Override
    public BillingResult isFeatureSupported(@BillingClient.FeatureType @NonNull String feature) {
        return BillingResultHelper.NOT_SUPPORTED;
    }

    @Override
    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params, @NonNull ProductDetailsResponseListener listener) {

    }

    @Override
    public void queryPurchaseHistoryAsync(@NonNull QueryPurchaseHistoryParams params, @NonNull PurchaseHistoryResponseListener listener) {

    }

    @Override
    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull PurchasesResponseListener listener) {

    }

    @Override
    public void startConnection(@NonNull BillingClientStateListener listener) {

    }

    /**
     * Neither overload starts a flow; each returns NOT_SUPPORTED for any activity and params.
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
    public void validateAsync(@NonNull ValidateParams params, @NonNull ValidateResponseListener listener) {

    }
}
