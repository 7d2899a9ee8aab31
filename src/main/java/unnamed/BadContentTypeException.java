/*
 * Checked exception whose message prefixes the rejected Content-Type value with a fixed
 * explanation.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BadContentTypeException extends Exception {
    public BadContentTypeException(String value) {
        super("Bad Content-Type format: " + value);
        Intrinsics.checkNotNullParameter(value, "value");
    }
}
