package unnamed;

import kotlin.ExceptionsKt;
import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers that keep an earlier exception.
 */
public abstract class Closeables {
    /**
     * Closes {@code inputStream} if it is not {@code null}. If {@code thrown} is {@code null}, an
     * exception from closing propagates; otherwise it is handed to
     * {@link ExceptionsKt#addSuppressed} together with {@code thrown}.
     *
     * @param inputStream the stream to close; can be {@code null}
     * @param thrown the throwable from the {@code try} block; can be {@code null}
     */
    public static final void closeSafely(Closeable inputStream, Throwable thrown) {
        try {
            if (inputStream == null) {
                return;
            } else if (thrown == null) {
                inputStream.close();
                return;
            }

            try {
                inputStream.close();
            } catch (Throwable ex) {
                ExceptionsKt.addSuppressed(thrown, ex);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast, so the checked exception is rethrown without being declared.
        throw (T) thrown;
    }
}
