/*
 * Converts between Strings and UTF-8 bytes, with Kotlin null checks on the receiver.
 */
package unnamed;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

public abstract class Utf8Kt {
    public static final byte[] toUtf8Bytes(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        // Checks that the byte array returned by getBytes is not null before returning it.
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    public static final String toUtf8String(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        // Malformed UTF-8 sequences are replaced with the replacement character rather than
        // throwing.
        return new String(bytes, Charsets.UTF_8);
    }
}
