/*
 * Shared continuation that carries the empty coroutine context and discards whatever result
 * resumeWith receives, including failures.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    public static final CoroutineContext EmptyContext = EmptyCoroutineContext.INSTANCE;

    @Override
    public CoroutineContext getContext() {
        return EmptyContext;
    }

    @Override
    public void resumeWith(Object result) {
    }
}
