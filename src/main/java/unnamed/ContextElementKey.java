/*
 * A singleton coroutine context element that is also its own key, so it can be added to a context
 * and found again with INSTANCE. fold, get, minusKey and plus use the Element default
 * implementations.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextElementKey implements CoroutineContext.Element, CoroutineContext.Key<CoroutineContext.Element> {
    public static final ContextElementKey INSTANCE = new ContextElementKey();

    @Override
    public Object fold(Object obj, Function2 function2) {
        return CoroutineContext.Element.DefaultImpls.fold(this, obj, function2);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        // Returning this as the key is what lets get(INSTANCE) and minusKey(INSTANCE) match this
        // element.
        return this;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }
}
