/*
 * Scope coroutine that keeps thread context state for resumes that bypass a dispatcher. The
 * constructor adds the ContextElementKey marker when it is missing. For a continuation without a
 * CoroutineDispatcher, it also saves the prior state with setThreadLocal. afterResume first
 * restores any saved state. It then resumes uCont under its own context and restores the previous
 * state, unless an undispatched completion found for it still holds a saved pair.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Scope coroutine that remembers thread context state so it can be restored after resuming.
 */
public final class UndispatchedCoroutine extends ScopeCoroutine {
    /**
     * Shared across threads while the saved pair is per thread; nothing in this class sets it back
     * to false.
     */
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal threadLocalValue = new ThreadLocal<>();

    public UndispatchedCoroutine(CoroutineContext context, Continuation uCont) {
        super(context.get(ContextElementKey.INSTANCE) == null ? context.plus(ContextElementKey.INSTANCE) : context, uCont);
        if (!(uCont.getContext().get(ContinuationInterceptor.Key) instanceof CoroutineDispatcher)) {
            // Capture the current thread context state so it can be restored on resume
            Object oldValue = ThreadContextUtils.updateThreadContext(context, null);
            ThreadContextUtils.restoreThreadContext(context, oldValue);
            setThreadLocal(context, oldValue);
        }
    }

    @Override
    public void afterResume(Object state) {
        if (threadLocalIsSet) {
            // Restore the saved thread context state
            Pair pair = (Pair) this.threadLocalValue.get();
            if (pair != null) {
                ThreadContextUtils.restoreThreadContext((CoroutineContext) pair.getFirst(), pair.getSecond());
            }
            this.threadLocalValue.remove();
        }
        Object result = CompletionStates.recoverResult(state, this.uCont);
        Continuation continuation = this.uCont;
        CoroutineContext context = continuation.getContext();
        UndispatchedCoroutine undispatchedCompletion = null;
        Object oldValue = ThreadContextUtils.updateThreadContext(context, null);
        // The completion lookup is skipped when the context has no thread elements.
        if (oldValue != ThreadContextUtils.NO_THREAD_ELEMENTS) {
            undispatchedCompletion = CoroutineContexts.updateUndispatchedCompletion(continuation, context, oldValue);
        }
        try {
            this.uCont.resumeWith(result);
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            // When a completion still holds its pair, restoring is left to it; otherwise the
            // previous state is restored before the exception propagates.
            if (undispatchedCompletion == null || undispatchedCompletion.isThreadLocalCleared()) {
                ThreadContextUtils.restoreThreadContext(context, oldValue);
            }
            throw e;
        }
        if (undispatchedCompletion != null && !undispatchedCompletion.isThreadLocalCleared()) {
            return;
        }
        ThreadContextUtils.restoreThreadContext(context, oldValue);
    }

    public final boolean isThreadLocalCleared() {
        // Removes this thread's pair either way. Returns false only when the flag is set but this
        // thread has no pair, so a second call can answer differently from the first.
        boolean pending = threadLocalIsSet && threadLocalValue.get() == null;
        threadLocalValue.remove();
        return !pending;
    }

    /**
     * Stores the thread context state to restore when resumed.
     */
    public final void setThreadLocal(CoroutineContext context, Object oldValue) {
        threadLocalIsSet = true;
        threadLocalValue.set(PairUtils.pairOf(context, oldValue));
    }
}
