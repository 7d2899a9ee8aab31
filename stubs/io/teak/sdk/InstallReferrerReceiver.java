/*
 * Stand-in for the Teak SDK's InstallReferrerReceiver (not served by any registry here).
 */
package io.teak.sdk;

import java.util.concurrent.CompletableFuture;

public class InstallReferrerReceiver {
    /** The referrer future used when none can be read: it is done at once, with no referrer. */
    public static class a_2 extends CompletableFuture<String> {
        public a_2() {
            complete(null);
        }
    }
}
