package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

/**
 * Static forwarders into kotlinx.coroutines. Each method only delegates, so behaviour and null
 * handling belong to the target.
 */
public abstract class CoroutineJobsKt {
    public static final void cancelContext(CoroutineContext context, CancellationException cause) {
        kotlinx.coroutines.m.c(context, cause);
    }

    public static final void completeJobExceptionally(Job job, String message, Throwable exception) {
        kotlinx.coroutines.m.d(job, message, exception);
    }

    public static final void cancelScope(CoroutineContext context, CancellationException cause) {
        kotlinx.coroutines.m.f(context, cause);
    }

    public static final void ensureActive(CoroutineContext context) {
        kotlinx.coroutines.m.i(context);
    }

    public static final Job getJobOf(CoroutineContext context) {
        return kotlinx.coroutines.m.k(context);
    }

    public static final DisposableHandle invokeOnCompletion(Job job, boolean onCancelling, md1 handler) {
        return kotlinx.coroutines.m.l(job, onCancelling, handler);
    }

    public static final boolean isActiveContext(CoroutineContext context) {
        return kotlinx.coroutines.m.n(context);
    }

    public static final DisposableHandle attachHandle(Job job, DisposableHandle handle) {
        return kotlinx.coroutines.m.h(job, handle);
    }

    public static final CompletableJob toCompletableJob(Job job) {
        return kotlinx.coroutines.m.a(job);
    }

    /**
     * The $default forms follow Kotlin's default-argument convention. Bit flags in i mark the
     * parameters that take their defaults, and obj is a marker. Both are passed through untouched
     * to the matching target.
     */
    public static CompletableJob toCompletableJob$default(Job job, int i, Object obj) {
        return kotlinx.coroutines.m.b(job, i, obj);
    }

    public static void cancelContext$default(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        kotlinx.coroutines.m.e(coroutineContext, cancellationException, i, obj);
    }

    public static void cancelScope$default(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        kotlinx.coroutines.m.g(coroutineContext, cancellationException, i, obj);
    }

    public static final void cancelJob(Job job) {
        kotlinx.coroutines.m.j(job);
    }

    public static DisposableHandle invokeOnCompletion$default(Job job, boolean z, md1 handler, int i, Object obj) {
        return kotlinx.coroutines.m.m(job, z, handler, i, obj);
    }
}
