/*
 * Suspends a coroutine for the given time. A time of zero or less returns Unit at once. Otherwise
 * a cancellable continuation is created and handed to the Delay found in the coroutine context, or
 * to a default one when the context has none. getDelayFromContext performs that lookup.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Delay;

public abstract class DelayKt
{
    public static final Object delayCoroutine(final long n, final Continuation continuation) {
        if (n <= 0L) {
            return Unit.INSTANCE;
        }
        // The intercepted continuation is wrapped so the wait can be cancelled; initCancellability
        // runs before the resume is scheduled.
        final kotlinx.coroutines.CancellableContinuationImpl cancellable = new kotlinx.coroutines.CancellableContinuationImpl(CoroutineIntrinsics.intercepted(continuation), 1);
        cancellable.initCancellability();
        // Long.MAX_VALUE means waiting forever, so nothing is scheduled
        if (n < Long.MAX_VALUE) {
            getDelayFromContext(cancellable.getContext()).scheduleResumeAfterDelay(n, cancellable);
        }
        // This holds the suspended marker while the wait is pending, or a result if the
        // continuation was already resumed.
        final Object o = cancellable.getResult();
        if (o == SuspendMarkers.coroutineSuspended()) {
            SuspensionProbes.probeSuspended(continuation);
        }
        // The marker is returned so the caller suspends; any other result means the delay already
        // ended, so Unit is returned.
        if (o == SuspendMarkers.coroutineSuspended()) {
            return o;
        }
        return Unit.INSTANCE;
    }
    
    public static final Delay getDelayFromContext(final CoroutineContext coroutineContext) {
        // The context's interceptor is used only if it also implements Delay.
        final CoroutineContext.Element value = coroutineContext.get(ContinuationInterceptor.Key);
        Delay delay;
        if (value instanceof Delay) {
            delay = (Delay)value;
        }
        else {
            delay = null;
        }
        if (delay == null) {
            delay = DefaultDelayProvider.getDefaultDelay();
        }
        return delay;
    }
}
