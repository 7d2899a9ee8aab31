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
        Object state = zv.b(result);
        // When u(...) is true, f and c are set before o(...) receives the continuation, so they
        // are in place when it runs.
        if (dispatched.d.u(dispatched.getContext())) {
            dispatched.f = state;
            dispatched.c = 1;
            dispatched.d.o(dispatched.getContext(), dispatched);
            return;
        }
        EventLoop eventLoop = EventLoopHolder.a.b();
        // When R() is true, the continuation is queued on the current event loop instead of
        // running nested here.
        if (eventLoop.R()) {
            dispatched.f = state;
            dispatched.c = 1;
            eventLoop.J(dispatched);
            return;
        }
        // P(true) and E(true) bracket the inline run, and E(true) is reached on every exit,
        // including the rethrow below.
        eventLoop.P(true);
        try {
            Job job = (Job) dispatched.getContext().get(Job.k);
            // A missing or active Job resumes normally; an inactive Job resumes with its
            // cancellation exception.
            if (job == null || job.isActive()) {
                Continuation delegate = dispatched.e;
                Object countOrElement = dispatched.m;
                CoroutineContext context = delegate.getContext();
                Object oldValue = sg3.i(context, countOrElement);
                UndispatchedCoroutine uCont = oldValue != sg3.a ? p20.m(delegate, context, oldValue) : null;
                try {
                    dispatched.e.resumeWith(result);
                    Unit unit = Unit.a;
                } finally {
                    // The context value from sg3.i is restored unless uCont exists and W0()
                    // returns false.
                    if (uCont == null || uCont.W0()) {
                        sg3.f(context, oldValue);
                    }
                }
            } else {
                CancellationException cancellationException = job.getCancellationException();
                dispatched.b(state, cancellationException);
                Result.Companion companion = Result.b;
                dispatched.resumeWith(Result.b(ResultUtils.a(cancellationException)));
            }
            // W() is drained until it returns false, so queued work runs before the loop is
            // released.
            while (eventLoop.W()) {
            }
        } catch (Throwable error) {
            // A failure is passed to dispatched.f; if that also throws, the loop is released
            // before the rethrow.
            try {
                dispatched.f(error);
            } catch (Throwable fatal) {
                eventLoop.E(true);
                throw fatal;
            }
        }
        eventLoop.E(true);
    }

    public static final boolean queueUndispatched(DispatchedContinuation dispatched) {
        Unit unit = Unit.a;
        EventLoop eventLoop = EventLoopHolder.a.b();
        // When S() is true, nothing is queued or run.
        if (eventLoop.S()) {
            return false;
        }
        if (eventLoop.R()) {
            dispatched.f = unit;
            dispatched.c = 1;
            eventLoop.J(dispatched);
            return true;
        }
        eventLoop.P(true);
        try {
            dispatched.run();
            do {
            } while (eventLoop.W());
        } catch (Throwable error) {
            try {
                dispatched.f(error);
            } catch (Throwable fatal) {
                eventLoop.E(true);
                throw fatal;
            }
        }
        eventLoop.E(true);
        // True is returned only when the continuation was queued on the event loop.
        return false;
    }
}
