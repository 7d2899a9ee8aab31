/*
 * Static entry points for coroutine builders: async, launch, withContext and the $default variants
 * forward unchanged to CoroutineBuildersKt2, while both runBlocking forms forward to
 * CoroutineRunner. No method here holds state or adds logic, so behaviour, threading and
 * cancellation all come from those delegates.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public abstract class CoroutineBuildersKt {
    /**
     * Starts a coroutine in the given scope and returns its result as a {@link Deferred}.
     */
    public static final <T> Deferred<T> async(CoroutineScope $this$async, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        return CoroutineBuildersKt2.async($this$async, context, start, block);
    }

    /**
     * Passes the trailing int and Object straight to the delegate along with the other arguments;
     * it adds no handling of its own, so which arguments take defaults is decided entirely by
     * CoroutineBuildersKt2.
     */
    public static Deferred asyncWithDefaults$default(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 function2, int i, Object obj) {
        return CoroutineBuildersKt2.async(coroutineScope, coroutineContext, coroutineStart, function2, i, obj);
    }

    /**
     * Starts a coroutine in the given scope and returns it as a {@link Job}.
     */
    public static final Job launch(CoroutineScope $this$launch, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return CoroutineBuildersKt2.launch($this$launch, context, start, block);
    }

    public static Job launchWithDefaults$default(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 function2, int i, Object obj) {
        return CoroutineBuildersKt2.launch(coroutineScope, coroutineContext, coroutineStart, function2, i, obj);
    }

    /**
     * Runs the block in the given context and returns its result.
     */
    public static final <T> T runBlocking(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        // The cast to T is unchecked because of erasure, so a block producing another type fails
        // only where the caller uses the result.
        return (T) CoroutineRunner.runInContext(context, block);
    }

    public static Object runBlockingWithDefaults$default(CoroutineContext coroutineContext, Function2 function2, int i, Object obj) {
        return CoroutineRunner.runInContextWithDefaults(coroutineContext, function2, i, obj);
    }

    /**
     * Taking the caller's Continuation and returning Object follows the Kotlin suspend calling
     * convention: the result is either the block's value or a suspension marker.
     */
    public static final <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> $completion) {
        return CoroutineBuildersKt2.withContext(context, block, $completion);
    }
}
