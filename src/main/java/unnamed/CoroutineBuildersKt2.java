/*
 * Starts coroutines and switches their context. async and launch merge the scope's context with
 * the given one, pick a lazy or eager coroutine object by the start mode, and start it with the
 * block. Their masked overloads fill in default arguments and hand off to CoroutineBuildersKt.
 * withContext runs a block under a combined context for the caller's coroutine, choosing between
 * running it directly and dispatching it, and returns either the block's value or the suspended
 * marker.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.DispatchedCoroutine;
import kotlinx.coroutines.Job;

public abstract class CoroutineBuildersKt2 {
    /**
     * The returned Deferred is the coroutine object itself; the lazy variant is built holding the
     * block, while the eager one receives it only through start.
     */
    public static final Deferred async(CoroutineScope scope, CoroutineContext p_context, CoroutineStart p_start, Function2 p_block) {
        CoroutineContext context = CoroutineContextSupport.newCoroutineContext(scope, p_context);
        DeferredCoroutine coroutine;

        if (p_start.isLazy()) {
            coroutine = new LazyDeferredCoroutine(context, p_block);
        } else {
            coroutine = new DeferredCoroutine(context, true);
        }
        coroutine.start(p_start, coroutine, p_block);
        return coroutine;
    }

    public static Deferred async(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object marker) {
        // Bit 1 of mask selects EmptyCoroutineContext and bit 2 selects CoroutineStart.DEFAULT;
        // for example mask 3 replaces both, while mask 2 keeps the given context but uses the
        // default start.
        CoroutineContext context_ = (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context;
        start = (mask & 2) != 0 ? CoroutineStart.DEFAULT : start;
        return CoroutineBuildersKt.async(scope, context_, start, block);
    }

    /**
     * Same shape as async: a lazy start builds ContinuationRunner with the block, otherwise
     * StandaloneCoroutine, and the coroutine is returned as the Job.
     */
    public static final Job launch(CoroutineScope scope, CoroutineContext p_context, CoroutineStart p_start, Function2 p_block) {
        CoroutineContext context = CoroutineContextSupport.newCoroutineContext(scope, p_context);
        AbstractCoroutine coroutine;
        if (p_start.isLazy()) {
            coroutine = new ContinuationRunner(context, p_block);
        } else {
            coroutine = new StandaloneCoroutine(context, true);
        }
        coroutine.start(p_start, coroutine, p_block);
        return coroutine;
    }

    public static Job launch(CoroutineScope scope, CoroutineContext p_context, CoroutineStart p_start, Function2 p_block, int mask, Object marker) {
        // Same mask bits as the async overload: 1 for the empty context, 2 for the default start.
        CoroutineContext context = (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : p_context;
        p_start = (mask & 2) != 0 ? CoroutineStart.DEFAULT : p_start;
        return CoroutineBuildersKt.launch(scope, context, p_start, p_block);
    }

    public static final Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        Object newValue;
        CoroutineContext newContext;

        CoroutineContext oldContext = continuation.getContext();
        // The merged context is compared by identity with the caller's below to pick one of three
        // paths.
        CoroutineContext newContext2 = CoroutineContextSupport.combineContexts(oldContext, context);

        // Runs on the combined context before any path starts the block.
        CoroutineJobsKt.ensureActive(newContext2);
        // Unchanged context: the block runs at once through ScopeCoroutine, with no dispatch.
        if (newContext2 == oldContext) {
            ScopeCoroutine variable = new ScopeCoroutine(newContext2, continuation);
            newValue = UndispatchedStart.startUndispatchedOrReturn(variable, variable, block);
        } else {
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
            // Compares the interceptors stored under ContinuationInterceptor.Key in both contexts;
            // only when they match can the block skip dispatch.
            if (Intrinsics.areEqual(newContext2.get(key), oldContext.get(key))) {
                // Same dispatcher: run undispatched with the new thread context applied
                UndispatchedCoroutine coroutine = new UndispatchedCoroutine(newContext2, continuation);
                newContext = coroutine.getContext();
                // The state returned here must be handed back to restoreThreadContext.
                Object oldState = ThreadContextSupport.updateThreadContext(newContext, null);

                try {
                    newValue = UndispatchedStart.startUndispatchedOrReturn(coroutine, coroutine, block);
                } finally {
                    // Restoring in finally brings back the caller's thread context even when the
                    // block throws.
                    ThreadContextSupport.restoreThreadContext(newContext, oldState);
                }
            } else {
                // Different dispatcher: the block is started cancellable on the new context, and
                // getResult supplies either a value or the suspended marker checked below.
                DispatchedCoroutine coroutine = new DispatchedCoroutine(newContext2, continuation);
                ContinuationUtilsKt.startCoroutineCancellable(block, coroutine, coroutine);
                newValue = coroutine.getResult();
            }
        }

        Object result = newValue;

        // The suspended marker tells the caller to wait for a later resume; the probe records that
        // suspension before the marker is returned.
        if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
            CoroutineDebugProbes.probeCoroutineSuspended(continuation);
        }

        return result;
    }
}
