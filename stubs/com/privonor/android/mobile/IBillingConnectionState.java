// Stand-in for the privonor SDK's connection-state base (outside code no registry serves): the
// predicates its states answer.
package com.privonor.android.mobile;

public abstract class IBillingConnectionState {

    public abstract boolean isClosed();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract boolean isDisconnected();
}
