/*
 * Adapts a Future to a coroutine cancel handler. When invoked, it cancels the future with
 * mayInterruptIfRunning false, so a running task is not interrupted, and it ignores the throwable.
 */
package unnamed;

import java.util.concurrent.Future;

import kotlinx.coroutines.CancelHandler;

public final class FutureCancelHandler implements CancelHandler {
    public final Future future;

    public FutureCancelHandler(Future future) {
        this.future = future;
    }

    @Override
    public void invoke(Throwable th) {
        this.future.cancel(false);
    }

    @Override
    public String toString() {
        return "CancelFutureOnCancel[" + this.future + ']';
    }
}
