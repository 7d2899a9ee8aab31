/*
 * Hands an uncaught coroutine exception to every registered handler. A handler that throws has its
 * failure combined with the original exception and propagated. Finally the context is attached as
 * a suppressed exception, and the original is propagated.
 */
package unnamed;

import java.util.Collection;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class CoroutineExceptions {

    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        // every registered handler sees the exception before it is passed on
        for (CoroutineExceptionHandler handler : (Collection<CoroutineExceptionHandler>) ExceptionHandlers.getHandlers()) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable t) {
                ExceptionHandlers.propagate(kotlinx.coroutines.CoroutineExceptionHandlerKt.handlerException(exception, t));
            }
        }
        // Attaching the context is best effort; any failure is ignored so that propagation still
        // happens.
        try {
            ExceptionUtils3.addSuppressed(exception, new CoroutineContextException(context));
        } catch (Throwable e) {
        }
        ExceptionHandlers.propagate(exception);
    }
}
