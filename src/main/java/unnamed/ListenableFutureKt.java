/*
 * Lets coroutine code wait on a Guava ListenableFuture. awaitFuture returns a finished future's
 * value at once. Otherwise it suspends on a cancellable continuation that a listener resumes when
 * the future completes, and cancelling the coroutine cancels the future. Failures surface as the
 * cause inside the ExecutionException, which toCause extracts.
 */
package unnamed;

import androidx.concurrent.futures.DirectExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ListenableFutureKt {
    public static final Throwable unwrapCause(ExecutionException executionException) {
        return toCause(executionException);
    }

    public static final Object awaitFuture(ListenableFuture listenableFuture, Continuation continuation) {
        try {
            // Fast path with no suspension; a failed future is rethrown as its cause, unchecked,
            // rather than as the ExecutionException wrapper.
            if (listenableFuture.isDone()) {
                return FutureValues.getDone(listenableFuture);
            }
        } catch (ExecutionException e) {
            throw sneakyThrow(toCause(e));
        }
        kotlinx.coroutines.CancellableContinuationImpl cancellable = new kotlinx.coroutines.CancellableContinuationImpl(CoroutineIntrinsics.intercepted(continuation), 1);
        // DirectExecutor runs the listener on the thread that completes the future, with no hop to
        // another executor.
        listenableFuture.addListener(new ObserveFutureRunnable(listenableFuture, cancellable), DirectExecutor.INSTANCE);
        final class CancelFutureHandler extends LambdaBase implements Function1 {
            public final void invoke(Throwable error) {
                // false: a task that is already running is not interrupted.
                listenableFuture.cancel(false);
            }

            public CancelFutureHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Throwable) obj);
                return Unit.INSTANCE;
            }
        }

        cancellable.invokeOnCancellation(new CancelFutureHandler());
        Object result = cancellable.getResult();
        // getResult gives the suspension marker unless the continuation was already resumed; only
        // in that case is the debug probe told of the suspension.
        if (result == SuspendIntrinsics.coroutineSuspended()) {
            CoroutineProbes.probeSuspended(continuation);
        }
        return result;
    }

    public static final Throwable toCause(ExecutionException executionException) {
        Throwable cause = executionException.getCause();
        // A missing cause throws NullPointerException instead of returning null.
        if (cause == null) {
            Intrinsics.throwNpe();
        }
        return cause;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
