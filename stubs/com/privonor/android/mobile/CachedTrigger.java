// Stand-in for the privonor SDK's CachedTrigger (outside code no registry serves): the connection
// retry callback the Google Play clients share; it keeps whether it has fired.
package com.privonor.android.mobile;

final class CachedTrigger {
    private boolean triggered;

    public synchronized void trigger() {
        triggered = true;
    }
}
