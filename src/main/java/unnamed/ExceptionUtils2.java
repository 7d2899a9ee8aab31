/*
 * Rethrows a throwable, checked or not, after offering it to ExceptionRecovery.recover. The Void
 * return type lets callers use the call as an expression, though it never returns normally.
 */
package unnamed;

public abstract class ExceptionUtils2 {

    public static final Void throwUnchecked(Throwable throwable) {
        return throwSneaky(throwable);
    }

    public static final Void throwSneaky(Throwable throwable) {
        Throwable recovered = throwable;

        try {
            // If recovery throws or returns null, the original throwable is thrown instead.
            recovered = ExceptionRecovery.recover(throwable, throwable);
        } catch (Throwable ignored) {
        }

        throw sneakyThrow(recovered != null ? recovered : throwable);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
