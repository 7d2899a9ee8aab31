/*
 * Adapts a Future to the coroutines DisposableHandle interface, where dispose cancels the future
 * without interrupting a task that is already running.
 */
package unnamed;

import java.util.concurrent.Future;

import kotlinx.coroutines.DisposableHandle;

public final class FutureDisposableHandle implements DisposableHandle {
    public final Future future;

    public FutureDisposableHandle(Future future2) {
        future = future2;
    }

    @Override
    public void dispose() {
        future.cancel(false);
    }

    @Override
    public String toString() {
        return "DisposableFutureHandle[" + future + "]";
    }
}
