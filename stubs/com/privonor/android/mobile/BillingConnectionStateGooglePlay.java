// Stand-in for the privonor SDK's BillingConnectionStateGooglePlay (outside code no registry
// serves): the Google Play client's connection states, of which the tree names Disconnected.
package com.privonor.android.mobile;

public abstract class BillingConnectionStateGooglePlay extends IBillingConnectionState {

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public boolean isDisconnected() {
        return false;
    }

    public static final class Disconnected extends BillingConnectionStateGooglePlay {
        private static final Disconnected INSTANCE = new Disconnected();

        public static Disconnected getInstance() {
            return INSTANCE;
        }

        @Override
        public boolean isDisconnected() {
            return true;
        }

        @Override
        public String toString() {
            return "Disconnected";
        }
    }
}
