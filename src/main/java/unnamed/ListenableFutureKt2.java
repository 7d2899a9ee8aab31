/*
 * Builds a ListenableFuture whose value comes from running a Kotlin function on a given executor.
 * The adapter hands a completer to createFuture, which registers a cancellation listener that sets
 * a shared flag and then submits the task. The task skips the function if the flag is already set.
 * Otherwise it completes the future with the function's result, or with whatever it throws.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.DirectExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Construct a ListenableFuture from a Kotlin Function.
 */
public abstract class ListenableFutureKt2 {
    public static final ListenableFuture listenableFuture(Executor executor, Function0 block) { return futureFromFunction(executor, block); }

    public static final ListenableFuture futureFromFunction(Executor executor, Function0 block) {
        ListenableFuture future = CallbackToFutureAdapter.getFuture((CallbackToFutureAdapter.Completer it) -> createFuture(executor, block, it));
        Intrinsics.checkNotNullExpressionValue(future, "getFuture {\n        val …        }\n        }\n    }");
        return future;
    }

    public static final Unit createFuture(final Executor $executor, final Function0 $block, CallbackToFutureAdapter.Completer it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Shared between the cancellation listener and the submitted task; the flag is checked
        // only before the block starts, so a cancellation after that point does not stop it.
        AtomicBoolean cancelled = new AtomicBoolean(false);
        it.addCancellationListener(() -> markCancelled(cancelled), DirectExecutor.INSTANCE);
        $executor.execute(() -> runIfNotCancelled(cancelled, it, $block));
        return Unit.INSTANCE;
    }

    public static final void markCancelled(final AtomicBoolean $cancelled) {
        $cancelled.set(true);
    }

    public static final void runIfNotCancelled(final AtomicBoolean $cancelled, final CallbackToFutureAdapter.Completer it, final Function0 $block) {
        if ($cancelled.get()) return;
        try {
            it.set($block.invoke());
        } catch (Throwable t) {
            it.setException(t);
        }
    }
}
