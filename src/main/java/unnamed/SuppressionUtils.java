package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

import java.lang.reflect.Method;

import kotlin.Lazy;

/**
 * Attaches a suppressed exception through a lazily looked-up reflective handle, so the call does
 * nothing when addSuppressed is missing and still compiles without depending on it directly.
 */
public abstract class SuppressionUtils {
    /**
     * The lookup runs at most once, on first access; a null result is cached too.
     */
    public static final Lazy addSuppressedMethod = LazyKt.lazy(AddSuppressedLookup.INSTANCE);

    public static final Method getAddSuppressedMethod() {
        return (Method) addSuppressedMethod.getValue();
    }

    public static final void addSuppressed(Throwable e, Throwable other) {
        try {
            Intrinsics.checkNotNullParameter(e, "<this>");
            Intrinsics.checkNotNullParameter(other, "other");
            Method method = getAddSuppressedMethod();
            // When the method is missing, the suppressed exception is dropped without any error.
            if (method != null) {
                method.invoke(e, other);
            }
        } catch (Throwable thrown) {
            // Anything thrown, including null-check failures and reflection errors, propagates
            // unchanged, with no checked wrapping added.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
