package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Optional;

/**
 * Base for the Privonor connection states. Each predicate tests the concrete subtype, so a new state
 * class answers correctly only if it implements the matching marker type.
 */
abstract class IBillingConnectionStatePrivonor extends IBillingConnectionState {

    public IBillingConnectionStatePrivonor() {
    }

    @Override
    @NonNull
    public abstract String toString();

    @AnyThread
    @NonNull
    public abstract Optional<BillingConnectionStatePrivonor.Connecting> asConnecting();

    @AnyThread
    public boolean isAuthenticated() {
        return this instanceof BillingConnectionStatePrivonor.IAuthenticated;
    }

    @Override
    @AnyThread
    public boolean isClosed() {
        return this instanceof BillingConnectionStatePrivonor.Closed;
    }

    @Override
    @AnyThread
    public boolean isConnected() {
        return this instanceof BillingConnectionStatePrivonor.IConnected;
    }

    @Override
    @AnyThread
    public boolean isConnecting() {
        // A state counts as connecting exactly when asConnecting yields a value. Subclasses decide
        // this by overriding that one method.
        return asConnecting().isPresent();
    }

    @Override
    @AnyThread
    public boolean isDisconnected() {
        return this instanceof BillingConnectionStatePrivonor.Disconnected;
    }
}
