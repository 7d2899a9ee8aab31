/*
 * Defines the operations a billing client backend must provide: connection handling, product and
 * purchase queries, acknowledgement and consumption, billing configuration, validation and
 * launching a billing flow. It also holds the config, context and purchases listener taken from
 * the construction arguments, and offers a helper that runs work on the main thread. Most
 * operations report through a listener, while isFeatureSupported and launchBillingFlow return
 * their BillingResult directly.
 */
package com.privonor.android.mobile;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

abstract class IBillingClientImpl {
    @AnyThread
    public abstract void acknowledgePurchase(
            @NonNull AcknowledgePurchaseParams params,
            @NonNull AcknowledgePurchaseResponseListener listener);

    @AnyThread
    public abstract void consumeAsync(
            @NonNull ConsumeParams params,
            @NonNull ConsumeResponseListener listener);

    @AnyThread
    public abstract void endConnection();

    @AnyThread
    public abstract void getAuthenticationToken(@NonNull IAuthenticationTokenCallback callback);

    @AnyThread
    public abstract void getBillingConfigAsync(
            @NonNull GetBillingConfigParams params,
            @NonNull BillingConfigResponseListener listener);

    @AnyThread
    @NonNull
    public abstract IBillingConnectionState getBillingConnectionState();

    @AnyThread
    @NonNull
    public abstract BillingResult isFeatureSupported(@NonNull @BillingClient.FeatureType String feature);

    @AnyThread
    public abstract void queryProductDetailsAsync(
            @NonNull QueryProductDetailsParams params,
            @NonNull ProductDetailsResponseListener listener);

    @AnyThread
    public abstract void queryPurchaseHistoryAsync(
            @NonNull QueryPurchaseHistoryParams params,
            @NonNull PurchaseHistoryResponseListener listener);

    @AnyThread
    public abstract void queryPurchasesAsync(
            @NonNull QueryPurchasesParams params,
            @NonNull PurchasesResponseListener listener);

    @AnyThread
    public abstract void startConnection(@NonNull BillingClientStateListener listener);

    @AnyThread
    public abstract void validateAsync(
            @NonNull ValidateParams params,
            @NonNull ValidateResponseListener listener);

    /**
     * Must be called on the UI thread, unlike the other operations; the two overloads take either
     * kind of flow parameters.
     */
    @UiThread
    @NonNull
    public abstract BillingResult launchBillingFlow(
            @NonNull Activity activity,
            @NonNull BillingFlowParams params);

    @UiThread
    @NonNull
    public abstract BillingResult launchBillingFlow(
            @NonNull Activity activity,
            @NonNull BillingFlowTokenParams params);

    @NonNull
    public ConfigWithoutIntegration getConfig() {
        return config;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public PurchasesUpdatedListener getListener() {
        return listener;
    }

    /**
     * Lets implementations deliver callbacks on the main thread, as the Google Play subclass does
     * for its unsupported authentication token call.
     */
    @AnyThread
    public void scheduleOnMainThread(@NonNull Runnable action) {
        MainThreadScheduler.schedule(action);
    }

    @NonNull
    private final ConfigWithoutIntegration config;

    @NonNull
    private final Context context;

    @NonNull
    private final PurchasesUpdatedListener listener;

    /**
     * Copies the three values out of the arguments once; the getters return these same references.
     */
    public IBillingClientImpl(
            @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> args) {
        config = args.getConfig();
        context = args.getContext();
        listener = args.getPurchasesUpdatedListener();
    }
}
