/*
 * Creates continuations for suspending code that can be cancelled and registers cancellation
 * callbacks on them. getOrCreateCancellableContinuation reuses a dispatched continuation's cached
 * instance when its state can be reset, and otherwise builds a new one. Registering a callback
 * works only on CancellableContinuationImpl; disposeOnCancel uses that path to dispose a handle on
 * cancellation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.DisposableHandle;

public abstract class CancellableContinuationKt {
    public static final void disposeOnCancel(CancellableContinuation<?> cancellableContinuation, DisposableHandle disposableHandle) {
        invokeOnCancellation(cancellableContinuation, new DisposeHandler(disposableHandle));
    }

    public static final <T> CancellableContinuationImpl<T> getOrCreateCancellableContinuation(Continuation<? super T> continuation) {
        if (!(continuation instanceof DispatchedContinuation)) {
            // A continuation that is not dispatched gets a fresh instance with mode 1. Dispatched
            // ones below always use mode 2.
            return new CancellableContinuationImpl<>(continuation, 1);
        }
        CancellableContinuationImpl<T> cancellableContinuationImpl = ((DispatchedContinuation) continuation).getReusableCancellableContinuation();
        if (cancellableContinuationImpl == null) {
            return new CancellableContinuationImpl<>(continuation, 2);
        }
        // The cached instance is returned only if its reusable state resets; otherwise a new one
        // replaces it.
        if (!cancellableContinuationImpl.resetStateReusable()) {
            cancellableContinuationImpl = null;
        }
        return cancellableContinuationImpl == null ? new CancellableContinuationImpl<>(continuation, 2) : cancellableContinuationImpl;
    }

    public static final void invokeOnCancellation(CancellableContinuation<?> cancellableContinuation, CancelHandler cancelHandler) {
        if (cancellableContinuation instanceof CancellableContinuationImpl) {
            ((CancellableContinuationImpl) cancellableContinuation).invokeOnCancellationInternal$kotlinx_coroutines_core(cancelHandler);
            return;
        }
        // Any other CancellableContinuation type is rejected, not silently ignored.
        throw new UnsupportedOperationException("third-party implementation of CancellableContinuation is not supported");
    }
}
