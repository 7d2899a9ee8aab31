package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineStartKt {
    /**
     * Starts the suspending function with the given receiver. Its eventual result or failure goes
     * to completion.
     */
    public static final void startCoroutine(Function2 $this$startCoroutine, Object receiver, Continuation completion) {
        Continuation completion$iv;
        Intrinsics.checkNotNullParameter($this$startCoroutine, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        completion$iv = hb1.c(hb1.a($this$startCoroutine, receiver, completion));
        au2.a_2 companion = au2.b;
        // Resuming with a successful Unit is what starts running the function body.
        completion$iv.resumeWith(au2.b(Unit.INSTANCE));
    }
}
