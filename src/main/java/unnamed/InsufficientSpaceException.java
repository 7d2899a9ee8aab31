/*
 * Checked exception for a write that lacks free space; both constructors reject a null message or
 * name through Kotlin's parameter check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class InsufficientSpaceException extends Exception {
    public InsufficientSpaceException(String str) {
        super(checkNotNull(str, "message"));
    }

    private static String checkNotNull(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, str2);
        return str;
    }

    public InsufficientSpaceException(String str, int i, int i2) {
        // For example "a.bin", 100 and 40 give "Not enough free space to write a.bin of 100 bytes,
        // available 40 bytes."
        this("Not enough free space to write " + checkNotNull(str, "name") + " of " + i + " bytes, available " + i2 + " bytes.");
    }
}
