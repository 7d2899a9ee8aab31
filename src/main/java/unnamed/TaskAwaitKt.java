/*
 * Suspends a coroutine until a Play services Task finishes and returns its result. A finished task
 * is answered at once; otherwise a cancellable continuation is resumed by a completion listener
 * with the result, the failure, or a cancellation. If a CancellationTokenSource is given,
 * cancelling the coroutine also cancels that source.
 */
package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class TaskAwaitKt {

    public static final Object await(Task task, Continuation continuation) {
        // Without a token source, cancelling the coroutine does not cancel the task.
        return awaitTask(task, null, continuation);
    }

    public static final Object awaitTask(final Task task, final CancellationTokenSource source, Continuation continuation) {
        if (!task.isComplete()) {
            final CancellableContinuationImpl cancellable = new CancellableContinuationImpl(CoroutineIntrinsics.intercepted(continuation), 1);
            // Must run before the continuation is handed to the listener or the cancellation
            // handler.
            cancellable.initCancellability();
            task.addOnCompleteListener(DirectExecutor2.INSTANCE, new OnCompleteListener() {
                @Override
                public final void onComplete(Task task) {
                    Exception exception = task.getException();
                    // Failure takes precedence over cancellation; a task with neither resumes with
                    // its result, which may be null.
                    if (exception == null) {
                        if (task.isCanceled()) {
                            // Cancelling instead of resuming with an exception makes the awaiting
                            // coroutine see a CancellationException.
                            CancellableContinuation.DefaultImpls.cancel$default(cancellable, null, 1, null);
                        } else {
                            Continuation target = cancellable;
                            Result.Companion companion = Result.Companion;
                            target.resumeWith(Result.constructorImpl(task.getResult()));
                        }
                    } else {
                        Continuation target = cancellable;
                        Result.Companion companion = Result.Companion;
                        target.resumeWith(Result.constructorImpl(ResultUtils.createFailure(exception)));
                    }
                }
            });
            if (source != null) {
                cancellable.invokeOnCancellation(new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        invoke((Throwable) obj);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(Throwable cause) {
                        source.cancel();
                    }
                });
            }
            // Returns the value directly if the listener already resumed, otherwise the suspension
            // marker.
            Object result = cancellable.getResult();
            if (result == CoroutineSuspended.suspendedMarker()) {
                CoroutineDebugProbes.probeCoroutineSuspended(continuation);
            }
            return result;
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                // The task's exception is rethrown as is, even when checked, rather than wrapped.
                throw rethrowUnchecked(exception);
            } else if (!task.isCanceled()) {
                return task.getResult();
            } else {
                throw new CancellationException("Task " + task + " was cancelled normally.");
            }
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so nothing is tested at runtime; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
