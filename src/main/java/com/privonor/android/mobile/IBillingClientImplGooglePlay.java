/*
 * Adds a Google Play client and a mutable connection state to the backend base, and answers
 * authentication token requests as unsupported. The state starts as Disconnected and is replaced
 * through setBillingConnectionState; getBillingConnectionState returns the same object, typed as
 * the general state interface.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

abstract class IBillingClientImplGooglePlay extends IBillingClientImpl {
    @Override
    @AnyThread
    @NonNull
    public IBillingConnectionState getBillingConnectionState() {
        return getBillingConnectionStateInternal();
    }

    @AnyThread
    @NonNull
    public BillingConnectionStateGooglePlay getBillingConnectionStateInternal() {
        return connectionState;
    }

    @AnyThread
    @NonNull
    public GooglePlayBillingClient getGooglePlayBillingClient() {
        return googlePlayBillingClient;
    }

    @AnyThread
    public void setBillingConnectionState(@NonNull BillingConnectionStateGooglePlay connectionState) {
        this.connectionState = connectionState;
    }

    @NonNull
    private final GooglePlayBillingClient googlePlayBillingClient;

    /**
     * volatile, so a state set on one thread is seen by readers on other threads without locking.
     */
    @NonNull
    private volatile BillingConnectionStateGooglePlay connectionState =
            BillingConnectionStateGooglePlay.Disconnected.getInstance();

    public IBillingClientImplGooglePlay(
            @NonNull GooglePlayBillingClient googlePlayBillingClient,
            @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> args) {
        super(args);
        this.googlePlayBillingClient = googlePlayBillingClient;
    }

    @Override
    @AnyThread
    public void getAuthenticationToken(@NonNull IAuthenticationTokenCallback callback) {
        // The callback runs through the main thread scheduler with NOT_SUPPORTED and a null token.
        scheduleOnMainThread(() -> callback.onAuthenticationTokenReceived(
                BillingResultHelper.NOT_SUPPORTED,
                null));
    }
}
