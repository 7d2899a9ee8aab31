package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;

public abstract class ContinuationDispatch {

    public static final Symbol UNDEFINED = new Symbol("UNDEFINED");

    public static final Symbol REUSABLE_CLAIMED = new Symbol("REUSABLE_CLAIMED");

    public static final Symbol getUndefined() {
        return UNDEFINED;
    }

    // Dispatches when the dispatcher requires it, otherwise resumes inside the current event loop.
    public static final void resumeWithDispatch(Continuation continuation, Object result) {
        // Plain continuations resume directly, with no dispatcher or event loop involved.
        if (!(continuation instanceof DispatchedContinuation)) {
            continuation.resumeWith(result);
            return;
        }
        DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
        Object state = kotlinx.coroutines.CompletionStateKt.toState(result);
        // When isDispatchNeeded is true, _state and resumeMode are set before dispatch receives the
        // continuation, so they are in place when it runs.
        if (dispatched.dispatcher.isDispatchNeeded(dispatched.getContext())) {
            dispatched._state = state;
            dispatched.resumeMode = 1;
            dispatched.dispatcher.dispatch(dispatched.getContext(), dispatched);
            return;
        }
        EventLoop eventLoop = EventLoopHolder.INSTANCE.getOrCreateEventLoop();
        // When isUnconfinedLoopActive() is true, the continuation is queued on the current event loop
        // instead of running nested here.
        if (eventLoop.isUnconfinedLoopActive()) {
            dispatched._state = state;
            dispatched.resumeMode = 1;
            eventLoop.dispatchUnconfined(dispatched);
            return;
        }
        // incrementUseCount and decrementUseCount bracket the inline run, and the decrement is reached
        // on every exit, including the rethrow below.
        eventLoop.incrementUseCount(true);
        try {
            Job job = (Job) dispatched.getContext().get(Job.Key);
            // A missing or active Job resumes normally; an inactive Job resumes with its
            // cancellation exception.
            if (job == null || job.isActive()) {
                Continuation delegate = dispatched.continuation;
                Object countOrElement = dispatched.countOrElement;
                CoroutineContext context = delegate.getContext();
                Object oldValue = kotlinx.coroutines.internal.ThreadContextKt.updateThreadContext(context, countOrElement);
                UndispatchedCoroutine uCont = oldValue != kotlinx.coroutines.internal.ThreadContextKt.NO_THREAD_ELEMENTS ? kotlinx.coroutines.CoroutineContextKt.updateUndispatchedCompletion(delegate, context, oldValue) : null;
                try {
                    dispatched.continuation.resumeWith(result);
                    Unit unit = Unit.INSTANCE;
                } finally {
                    // The context value from updateThreadContext is restored unless uCont exists and
                    // isThreadLocalCleared() returns false.
                    if (uCont == null || uCont.isThreadLocalCleared()) {
                        kotlinx.coroutines.internal.ThreadContextKt.restoreThreadContext(context, oldValue);
                    }
                }
            } else {
                CancellationException cancellationException = job.getCancellationException();
                dispatched.cancelCompletedResult$kotlinx_coroutines_core(state, cancellationException);
                Result.Companion companion = Result.Companion;
                dispatched.resumeWith(Result.b(kotlin.ResultKt.createFailure(cancellationException)));
            }
            // processUnconfinedEvent() is drained until it returns false, so queued work runs before the
            // loop is released.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (Throwable error) {
            // A failure is passed to handleFatalException; if that also throws, the loop is released
            // before the rethrow.
            try {
                dispatched.handleFatalException$kotlinx_coroutines_core(error);
            } catch (Throwable fatal) {
                eventLoop.decrementUseCount(true);
                throw fatal;
            }
        }
        eventLoop.decrementUseCount(true);
    }

    public static final boolean queueUndispatched(DispatchedContinuation dispatched) {
        Unit unit = Unit.INSTANCE;
        EventLoop eventLoop = EventLoopHolder.INSTANCE.getOrCreateEventLoop();
        // When isUnconfinedQueueEmpty() is true, nothing is queued or run.
        if (eventLoop.isUnconfinedQueueEmpty()) {
            return false;
        }
        if (eventLoop.isUnconfinedLoopActive()) {
            dispatched._state = unit;
            dispatched.resumeMode = 1;
            eventLoop.dispatchUnconfined(dispatched);
            return true;
        }
        eventLoop.incrementUseCount(true);
        try {
            dispatched.run();
            do {
            } while (eventLoop.processUnconfinedEvent());
        } catch (Throwable error) {
            try {
                dispatched.handleFatalException$kotlinx_coroutines_core(error);
            } catch (Throwable fatal) {
                eventLoop.decrementUseCount(true);
                throw fatal;
            }
        }
        eventLoop.decrementUseCount(true);
        // True is returned only when the continuation was queued on the event loop.
        return false;
    }
}
