/*
 * Static Java entry points that forward each argument unchanged to kotlinx.coroutines JobKt and
 * return its result. The $default variants follow Kotlin's default-argument convention: the int is
 * a bit mask whose set bits mark parameters to replace with their defaults, and the Object is
 * unused padding.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public abstract class CoroutineJobsKt {
    public static final void cancelContext(CoroutineContext context, CancellationException cause) {
        kotlinx.coroutines.JobKt.cancel(context, cause);
    }

    /**
     * Despite its name this cancels the job, building a CancellationException from the message
     * with exception as its cause.
     */
    public static final void completeJobExceptionally(Job job, String message, Throwable exception) {
        kotlinx.coroutines.JobKt.cancel(job, message, exception);
    }

    public static final void cancelChildren(CoroutineContext context, CancellationException cause) {
        kotlinx.coroutines.JobKt.cancelChildren(context, cause);
    }

    /**
     * Throws CancellationException when the context's job is no longer active, which lets long
     * loops stop promptly.
     */
    public static final void ensureActive(CoroutineContext context) {
        kotlinx.coroutines.JobKt.ensureActive(context);
    }

    /**
     * Throws IllegalStateException when the context holds no Job.
     */
    public static final Job getJobOf(CoroutineContext context) {
        return kotlinx.coroutines.JobKt.getJob(context);
    }

    public static final DisposableHandle invokeOnCompletion(Job job, boolean onCancelling, kotlinx.coroutines.JobNode handler) {
        return kotlinx.coroutines.JobKt.invokeOnCompletion(job, onCancelling, handler);
    }

    /**
     * A context without a Job counts as active.
     */
    public static final boolean isActiveContext(CoroutineContext context) {
        return kotlinx.coroutines.JobKt.isActive(context);
    }

    /**
     * The handle is disposed once the job completes.
     */
    public static final DisposableHandle attachHandle(Job job, DisposableHandle handle) {
        return kotlinx.coroutines.JobKt.disposeOnCompletion(job, handle);
    }

    /**
     * Creates a new CompletableJob as a child of the given job; a null parent makes a root job.
     */
    public static final CompletableJob toCompletableJob(Job job) {
        return kotlinx.coroutines.JobKt.Job(job);
    }

    public static CompletableJob toCompletableJob$default(Job job, int i, Object obj) {
        return kotlinx.coroutines.JobKt.Job$default(job, i, obj);
    }

    public static void cancelContext$default(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        kotlinx.coroutines.JobKt.cancel$default(coroutineContext, cancellationException, i, obj);
    }

    public static void cancelChildren$default(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        kotlinx.coroutines.JobKt.cancelChildren$default(coroutineContext, cancellationException, i, obj);
    }

    public static final void ensureActive(Job job) {
        kotlinx.coroutines.JobKt.ensureActive(job);
    }

    public static DisposableHandle invokeOnCompletion$default(Job job, boolean z, kotlinx.coroutines.JobNode handler, int i, Object obj) {
        return kotlinx.coroutines.JobKt.invokeOnCompletion$default(job, z, handler, i, obj);
    }
}
