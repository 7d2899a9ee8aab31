/*
 * Passes a ListenableFuture's outcome to a suspended coroutine. A cancelled future cancels the
 * continuation, a completed one resumes it with its value, and a failed one resumes it with the
 * underlying exception.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

public final class ObserveFutureRunnable implements Runnable {

    public final ListenableFuture future;
    public final CancellableContinuation continuation;

    public ObserveFutureRunnable(ListenableFuture futureToObserve, CancellableContinuation continuation) {
        Intrinsics.checkParameterIsNotNull(futureToObserve, "futureToObserve");
        Intrinsics.checkParameterIsNotNull(continuation, "continuation");
        this.future = futureToObserve;
        this.continuation = continuation;
    }

    @Override
    public void run() {
        // Cancellation is checked first because reading a cancelled future throws instead of
        // producing a value.
        if (this.future.isCancelled()) {
            CancellableContinuation.DefaultImpls.cancel$default(this.continuation, (Throwable)null, 1, (Object)null);
        } else {
            try {
                Continuation cont = this.continuation;
                Result.Companion companion = Result.Companion;
                cont.resumeWith(Result.constructorImpl(FutureUtils.getUninterruptibly(this.future)));
            } catch (ExecutionException e) {
                Continuation cont = this.continuation;
                // The ExecutionException wrapper is removed so the coroutine sees the exception
                // raised by the future's task.
                Throwable cause = FutureExceptions.underlyingException(e);
                Result.Companion companion = Result.Companion;
                cont.resumeWith(Result.constructorImpl(ResultKt.createFailure(cause)));
            }

        }
    }
}
