/*
 * A cancellation callback contract, and a wrapper class that forwards each onCancel call to a
 * lambda supplied by the caller.
 */
package kotlinx.coroutines

import unnamed.DebugStrings

public interface CancelHandler : NotCompleted {
    public fun onCancel(cause: Throwable?)

    /**
     * User-supplied cancellation handler.
     */
    public class UserSupplied(
        public val handler: (cause: Throwable?) -> Unit
    ) : CancelHandler {
        // The cause is passed to the lambda unchanged, including null.
        override fun onCancel(cause: Throwable?) = handler(cause)
        // The debug label is built from helper results for the wrapped lambda and for this wrapper
        // instance.
        override fun toString(): String =
            "CancelHandler.UserSupplied[" + DebugStrings.classSimpleName(handler) + "@" + DebugStrings.hexAddress(this) + "]"
    }
}
