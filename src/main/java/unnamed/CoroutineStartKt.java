/*
 * Starts a suspending function with a receiver: it creates an unintercepted coroutine tied to
 * completion and wraps it with its context's interceptor.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineStartKt {
    public static final void startCoroutine(Function2 $this$startCoroutine, Object receiver, Continuation completion) {
        Continuation completion$iv;
        Intrinsics.checkNotNullParameter($this$startCoroutine, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        completion$iv = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutine, receiver, completion));
        Result.Companion companion = Result.Companion;
        // Nothing runs until this resume call; completion later gets the function's outcome.
        completion$iv.resumeWith(au2.b(Unit.INSTANCE));
    }
}
