/*
 * Wraps a coroutine dispatcher so that it reports a fixed name from toString. Dispatch calls go to
 * the wrapped dispatcher, and delay and timeout calls go to either that dispatcher or a default
 * delay provider.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;

import org.jetbrains.annotations.NotNull;

/**
 * A wrapper for a {@link CoroutineDispatcher} that doesn't delegate
 * the {@code toString()} method but returns the given name instead.
 */
public final class DelayDispatcher extends CoroutineDispatcher implements Delay {
    public final Delay delayDelegate;
    public final CoroutineDispatcher dispatcher;
    public final String name;

    public DelayDispatcher(CoroutineDispatcher dispatcher, String name) {
        super();
        // fall back to the default delay when the dispatcher cannot delay by itself
        this.delayDelegate = dispatcher instanceof Delay ? (Delay)dispatcher : DefaultDelayProvider.getDefaultDelay();
        this.dispatcher = dispatcher;
        this.name = name;
    }

    /**
     * Timed resumption and timeouts go through delayDelegate rather than dispatcher, so a
     * dispatcher without Delay support still gets working delays.
     */
    @Override
    public void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation) {
        delayDelegate.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return delayDelegate.invokeOnTimeout(timeMillis, block, context);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // Dispatch, yield and the dispatch-needed check go straight to the wrapped dispatcher, so
        // scheduling behaves exactly as it would without the wrapper.
        dispatcher.dispatch(context, block);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        dispatcher.dispatchYield(context, block);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return dispatcher.isDispatchNeeded(context);
    }

    @NotNull
    @Override
    public String toString() {
        // Returns only the name given at construction; the wrapped dispatcher's own description
        // never appears.
        return name;
    }
}
