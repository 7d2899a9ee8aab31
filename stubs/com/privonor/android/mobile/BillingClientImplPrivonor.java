// Stand-in for the privonor SDK's own billing client (outside code no registry serves). Billing is
// not rebuilt: it never connects, supports no feature, and a billing flow ends unpaid (cancelled).
package com.privonor.android.mobile;

import android.app.Activity;

final class BillingClientImplPrivonor extends IBillingClientImpl {
    BillingClientImplPrivonor(Config.Integration.Privonor privonor, BillingClientImplArgsBase<ConfigWithoutIntegration> args) {
        super(args);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
    }

    @Override
    public void endConnection() {
    }

    @Override
    public void getAuthenticationToken(IAuthenticationTokenCallback callback) {
        scheduleOnMainThread(() -> callback.onAuthenticationTokenReceived(BillingResultHelper.NOT_SUPPORTED, null));
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
    }

    @Override
    public IBillingConnectionState getBillingConnectionState() {
        return BillingConnectionStateGooglePlay.Disconnected.getInstance();
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return BillingResultHelper.NOT_SUPPORTED;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
    }

    @Override
    public void validateAsync(ValidateParams params, ValidateResponseListener listener) {
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return BillingResultHelper.USER_CANCELED;
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowTokenParams params) {
        return BillingResultHelper.USER_CANCELED;
    }
}
