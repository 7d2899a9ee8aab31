/*
 * Creates a CancellationException with the given message and records the given throwable as its
 * cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class CancellationExceptions {
    public static final CancellationException newCancellationException(String str, Throwable th) {
        CancellationException cancellationException = new CancellationException(str);
        cancellationException.initCause(th);
        return cancellationException;
    }
}
