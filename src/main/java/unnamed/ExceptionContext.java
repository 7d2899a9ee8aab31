/*
 * Pairs a Throwable with a CoroutineContext and forwards fold, get, minusKey and plus to the
 * wrapped context unchanged. The stored exception is not used by any of these methods, so the
 * result behaves exactly like the wrapped context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {

    public final CoroutineContext context;
    public final Throwable exception;
    public ExceptionContext(Throwable th, CoroutineContext coroutineContext) {
        this.context = coroutineContext;
        this.exception = th;
    }

    @Override
    public Object fold(Object obj, Function2 operation) {
        return context.fold(obj, operation);
    }

    @Override
    public Element get(Key key) {
        return context.get(key);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return context.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return context.plus(coroutineContext);
    }
}
