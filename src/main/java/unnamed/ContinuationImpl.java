/*
 * Extends a base continuation with a coroutine context and a lazily cached intercepted wrapper.
 * The context comes from the two-argument constructor or, by default, from the completion
 * continuation. intercepted() asks the context's ContinuationInterceptor once and keeps the
 * result. releaseIntercepted() returns that wrapper to the same interceptor and replaces the cache
 * with ReleasedMarker.INSTANCE.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ContinuationImpl extends BaseContinuation {
    @Nullable
    private transient Continuation<Object> intercepted;
    @Nullable
    private final CoroutineContext _context;

    public ContinuationImpl(@Nullable Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    public ContinuationImpl(@Nullable Continuation completion, @Nullable CoroutineContext context) {
        super(completion);
        this._context = context;
    }

    @Override
    @NotNull
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        // Fails instead of returning null when neither the caller nor the completion supplied a
        // context.
        Intrinsics.checkNotNull(context);
        return context;
    }

    @NotNull
    public final Continuation<Object> intercepted() {
        Continuation intercepted = this.intercepted;
        if (intercepted == null) {
            ContinuationInterceptor interceptor = (ContinuationInterceptor) this.getContext().get(ContinuationInterceptor.Key);
            // Fall back to this continuation when there is no interceptor or it returns nothing
            if (interceptor == null || (intercepted = interceptor.interceptContinuation(this)) == null) {
                intercepted = this;
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = this.intercepted;
        // A wrapper is handed back only if an interceptor actually produced one; the fallback to
        // this object has nothing to release.
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element element = this.getContext().get(ContinuationInterceptor.Key);
            // The interceptor that made the wrapper must still be in the context at release time.
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseContinuation(intercepted);
        }

        this.intercepted = ReleasedMarker.INSTANCE;
    }
}
