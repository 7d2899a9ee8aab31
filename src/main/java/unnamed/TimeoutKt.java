/*
 * Runs a suspending block under a time limit. withTimeout rejects non-positive limits at once.
 * Otherwise it wraps the caller's continuation in a DelayedResume, asks the context's Delay to
 * invoke it after the limit, attaches the returned handle to it, and then starts the block
 * undispatched. createTimeoutException builds the exception reported on expiry and prefers a
 * diagnostic message from the Delay when one is offered.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DelayWithTimeoutDiagnostics;
import kotlinx.coroutines.Job;

public abstract class TimeoutKt {
    public static final Object withTimeout(long timeMillis, Function2 function2, Continuation continuation) {
        // A limit of zero or less throws TimeoutCancellationException immediately, without running
        // the block.
        if (timeMillis > 0) {
            Object startUndispatchedOrReturn = setupTimeout(new DelayedResume(timeMillis, continuation), function2);
            // If the block suspends, the suspension marker is returned so the caller suspends too
            // and the debug probe records the coroutine. Otherwise the block's result is returned
            // directly.
            if (startUndispatchedOrReturn == CoroutineSingletons.getCOROUTINE_SUSPENDED()) {
                DebugProbesKt.probeCoroutineCreated(continuation);
            }
            return startUndispatchedOrReturn;
        }
        throw new TimeoutCancellationException("Timed out immediately");
    }

    public static final TimeoutCancellationException createTimeoutException(long timeMillis, Delay delay, Job job) {
        // Only a Delay with timeout diagnostics can supply a custom message; a null message from
        // it also falls back to the default.
        DelayWithTimeoutDiagnostics delayWithTimeoutDiagnostics = delay instanceof DelayWithTimeoutDiagnostics ? (DelayWithTimeoutDiagnostics) delay : null;
        if (delayWithTimeoutDiagnostics != null) {
            Timeouts.Companion companion = Timeouts.COMPANION;
            String sb = delayWithTimeoutDiagnostics.j(DurationConverter.toDuration(timeMillis, DurationUnit.MILLISECONDS));
            if (sb != null) {
                return new TimeoutCancellationException(sb, job);
            }
        }
        // Default message: for example, "Timed out waiting for 500" for a 500 ms limit.
        return new TimeoutCancellationException("Timed out waiting for " + timeMillis + "", job);
    }

    public static final Object setupTimeout(DelayedResume delayedResume, Function2 function2) {
        // The timeout is scheduled before the block starts, so the timer is already running while
        // the block executes.
        CoroutineJobsKt.attachHandle(delayedResume, DelayKt.getDelayFromContext(delayedResume.continuation.getContext()).invokeOnTimeout(delayedResume.timeMillis, delayedResume, delayedResume.getContext()));
        return StandaloneCoroutine.startUndispatchedOrReturn(delayedResume, delayedResume, function2);
    }
}
