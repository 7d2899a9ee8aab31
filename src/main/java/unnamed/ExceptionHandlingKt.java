/*
 * Builds a coroutine context from a job made by JobFactory plus an exception handler that discards
 * every exception passed to it. Coroutines run under it report failures only to this handler.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.Job;

public abstract class ExceptionHandlingKt {
    /**
     * Bit 0 of the mask means the job argument was omitted, so null is used instead; any other
     * bits are ignored.
     */
    public static CoroutineContext ignoringExceptionContext$default(Job job, int i, Object obj) {
        if ((i & 1) != 0) {
            job = null;
        }
        return ignoringExceptionContext(job);
    }

    public static final CoroutineContext ignoringExceptionContext(Job job) {
        CoroutineContext context = JobFactory.createJob(job);
        CoroutineExceptionHandler.Key handlerKey = CoroutineExceptionHandler.Key;

        // Exception handler that silently drops every exception
        final class IgnoringExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public IgnoringExceptionHandler(CoroutineExceptionHandler.Key key) {
                super(key);
            }

            @Override
            public void handleException(CoroutineContext coroutineContext, Throwable exception) {}
        }
        // Adding the handler under CoroutineExceptionHandler.Key replaces any handler already held
        // under that key in the context.
        return context.plus(new IgnoringExceptionHandler(handlerKey));
    }
}
