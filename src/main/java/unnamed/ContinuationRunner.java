/*
 * Coroutine whose body, block, is made into an unintercepted continuation at construction, with
 * this coroutine as both receiver and completion; the body runs only once onStart starts that
 * continuation cancellably.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContinuationRunner extends StandaloneCoroutine {
    public final Continuation continuation;

    public ContinuationRunner(CoroutineContext createContext, Function2 block) {
        super(createContext, false);
        this.continuation = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public void onStart() {
        ContinuationUtilsKt.startCoroutineCancellable(this.continuation, this);
    }
}
