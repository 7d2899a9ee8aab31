/*
 * Coroutine dispatcher that runs each block at once on the calling thread. Since isDispatchNeeded
 * always returns true, every resumption goes through dispatch.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class DirectDispatcher extends kotlinx.coroutines.CoroutineDispatcher {
    public static final DirectDispatcher INSTANCE = new DirectDispatcher();

    @Override
    public void dispatch( CoroutineContext coroutineContext,  Runnable runnable) {
        runnable.run();
    }

    @Override
    public boolean isDispatchNeeded( CoroutineContext coroutineContext) {
        return true;
    }
}
