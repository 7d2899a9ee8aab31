/*
 * Runs a handler for an element that could not be delivered and turns any throwable the handler
 * raises into an UndeliveredElementException, which callUndeliveredElement then passes to the
 * coroutine exception handler of the given context.
 */
package unnamed;

import kotlin.ExceptionsKt;

import kotlinx.coroutines.internal.UndeliveredElementException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public abstract class UndeliveredElements {

    public static final void callUndeliveredElement(final Function1 function1, final Object object, final CoroutineContext coroutineContext) {
        {
            final UndeliveredElementException undeliveredElementException = callUndeliveredElementCatching(function1, object, null);
            if(undeliveredElementException != null) {
                kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(coroutineContext, undeliveredElementException);
            }
        }
    }

    public static final UndeliveredElementException callUndeliveredElementCatching(final Function1 function1, final Object object, UndeliveredElementException undeliveredElementException) {
        try {
            function1.invoke(object);
        } catch(final Throwable e) {
            // An existing exception gets the new throwable added as suppressed, unless that
            // throwable is already its cause; in that case, or when no exception was passed, a new
            // exception wraps the throwable.
            if(undeliveredElementException != null && undeliveredElementException.getCause() != e) {
                ExceptionsKt.addSuppressed(undeliveredElementException, e);
            } else {
                undeliveredElementException = new UndeliveredElementException("Exception in undelivered element handler for " + object, e);
            }
        }
        return undeliveredElementException;
    }

    public static UndeliveredElementException callUndeliveredElementCatchingDefault(Function1 function, Object object, UndeliveredElementException exception, int n, Object object1) {
        // When bit 2 of the mask is set, the passed exception is replaced by null.
        if((n & 2) != 0) {
            exception = null;
        }
        return UndeliveredElements.callUndeliveredElementCatching(function, object, exception);
    }
}
