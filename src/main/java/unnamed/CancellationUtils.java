/*
 * Follows a chain of CancellationException causes to the first throwable that is not a
 * cancellation. For example, a cancellation caused by an IOException yields the IOException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;

public abstract class CancellationUtils {
    public static final Throwable unwrapCancellation(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Throwable current = throwable;

        // A cancellation that is its own cause, or a chain that ends in a null cause, makes the
        // method return the original throwable unchanged.
        while (current instanceof CancellationException) {
            CancellationException cancellation = (CancellationException)current;
            if (Intrinsics.areEqual(current, cancellation.getCause())) {
                return throwable;
            }
            current = cancellation.getCause();
        }

        if (current != null) {
            return current;
        }
        return throwable;
    }
}
