/*
 * Cancels a future that has not finished, interrupting it, passes a message with the BillingClient
 * tag to zze.zzl, then runs the optional callback; a finished or cancelled future is left alone
 * and the callback is skipped.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zze;

import java.util.concurrent.Future;

public final class TimeoutCanceller implements Runnable {
    public final Future future;

    public final Runnable onTimeout;

    public TimeoutCanceller(Future future, Runnable callback) {
        this.future = future;
        this.onTimeout = callback;
    }

    @Override
    public final void run() {
        Future future = this.future;
        if (future.isDone() || future.isCancelled()) {
            return;
        }
        Runnable runnable = this.onTimeout;
        future.cancel(true);
        zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
        if (runnable != null) {
            runnable.run();
        }
    }
}
