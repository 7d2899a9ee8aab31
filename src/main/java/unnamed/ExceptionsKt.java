/*
 * Walks a throwable's cause chain past each CancellationException. It returns the first cause that
 * is not one, or the last cancellation when its cause is null, or the input itself when a
 * cancellation is its own cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.jvm.internal.Intrinsics;

public abstract class ExceptionsKt
{
    public static final Throwable unwrapCancellationException(final Throwable t) {
        Intrinsics.checkNotNullParameter(t, "<this>");
        Throwable t2 = t;
        while (t2 instanceof CancellationException) {
            if (Intrinsics.areEqual(t2, t2.getCause())) {
                return t;
            }
            Throwable cause = t2.getCause();
            if (cause == null) {
                return t2;
            }
            t2 = cause;
        }
        return t2;
    }
}
