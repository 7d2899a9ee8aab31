/*
 * Runs a suspending block to completion and blocks the calling thread until its result is ready.
 * runInContext chooses an event loop to wait on. If the context has no dispatcher, it takes or
 * creates one from EventLoopHolder and adds it to the context. Otherwise the context keeps its own
 * dispatcher, and a reusable LoopDispatcher or the holder's loop is used only for the wait.
 * BlockingTask then starts the block on the calling thread, and joinBlocking returns its result or
 * rethrows its failure.
 */
package unnamed;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineStart;

public abstract class CoroutineRunner {
    public static final Object runInContext(CoroutineContext coroutineContext, Function2 function2) {
        LoopDispatcher eventLoop;
        CoroutineContext newContext;
        Thread currentThread = Thread.currentThread();
        ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) coroutineContext.get(ContinuationInterceptor.Key);
        if (continuationInterceptor == null) {
            LoopDispatcher eventLoop2 = EventLoopHolder.INSTANCE.getOrCreateEventLoop();
            newContext = CoroutineContexts.newContext(EmptyScope.INSTANCE, coroutineContext.plus(eventLoop2));
            eventLoop = eventLoop2;
        } else {
            // Reuse the context's own loop when it allows it, otherwise fall back to the shared one.
            LoopDispatcher eventLoop3 = continuationInterceptor instanceof LoopDispatcher ? (LoopDispatcher) continuationInterceptor : null;
            if (eventLoop3 != null) {
                // A loop that refuses reuse is dropped here, so the holder's loop is used in its
                // place.
                if (!eventLoop3.canBeReused()) {
                    eventLoop3 = null;
                }
                if (eventLoop3 == null) {
                    eventLoop3 = EventLoopHolder.INSTANCE.getEventLoop();
                }
            } else {
                eventLoop3 = EventLoopHolder.INSTANCE.getEventLoop();
            }
            eventLoop = eventLoop3;
            // The context is passed on with its own interceptor, and eventLoop goes only to
            // BlockingTask.
            newContext = CoroutineContexts.newContext(EmptyScope.INSTANCE, coroutineContext);
        }
        BlockingTask blockingTask = new BlockingTask(newContext, currentThread, eventLoop);
        blockingTask.start(CoroutineStart.DEFAULT, blockingTask, function2);
        return blockingTask.joinBlocking();
    }

    public static Object runInContextWithDefaults(CoroutineContext coroutineContext, Function2 function2, int mask, Object marker) {
        // Bit 0 of the mask marks an omitted context argument.
        if ((mask & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        // For example, mask 1 replaces whatever context was passed with an empty one, while mask 0
        // keeps it; the call then goes to BlockingBuilders.runBlocking, not to runInContext.
        return BlockingBuilders.runBlocking(coroutineContext, function2);
    }
}
