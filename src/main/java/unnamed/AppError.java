/*
 * Unchecked Error whose message Kotlin's parameter check requires to be non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AppError extends Error {
    public AppError(String str) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "message");
    }
}
