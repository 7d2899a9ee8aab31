/*
 * Writes strings as quoted JSON literals using lookup tables indexed by character code, and parses
 * boolean text without regard to case. The static initializer fills both 93-entry tables; escapes
 * holds each replacement string, and escapeFlags marks the same positions with nonzero values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public abstract class JsonEscapes {
    public static final String[] escapes;
    public static final byte[] escapeFlags;

    public static final byte[] getEscapeFlags() {
        return escapeFlags;
    }

    public static final String[] getEscapes() {
        return escapes;
    }

    public static final void appendQuoted(StringBuilder builder, String value) {
        Intrinsics.checkNotNullParameter(builder, "<this>");
        Intrinsics.checkNotNullParameter(value, "value");
        builder.append('\"');
        int from = 0;
        int length = value.length();
        for (int index = 0; index < length; index++) {
            char ch = value.charAt(index);
            // Characters at or above the table size are never escaped; they stay inside the copied
            // run.
            if (ch < JsonEscapes.escapes.length) {
                String escape = JsonEscapes.escapes[ch];
                if (escape != null) {
                    // The unescaped run since the last escape is copied in one append, then the
                    // replacement; for a"b, a is copied, then the escaped quote, then b after the
                    // loop.
                    builder.append(value, from, index);
                    builder.append(escape);
                    from = index + 1;
                }
            }
        }
        if (from != 0) {
            builder.append(value, from, value.length());
        } else {
            builder.append(value);
        }
        builder.append('\"');
    }

    public static final Boolean parseBooleanOrNull(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        if (StringsKt.equals(text, "true", true)) {
            return Boolean.TRUE;
        }
        return StringsKt.equals(text, "false", true) ? Boolean.FALSE : null;
    }

    public static final char hexDigit(int value) {
        int ch = value & 0xF;
        // Only the low four bits are used: 0 to 9 map to digits, and 10 to 15 map to lowercase a
        // to f.
        return (char) (ch + (ch < 10 ? 48 : 87));
    }

    static {
        int i = 0;
        String[] escapeStrings = new String[93];
        for (int code = 0; code < 32; code++) {
            // Each control character gets a backslash-u escape with four hex digits, such as 001f
            // for code 31; the lines below replace five with short forms and add the quote and
            // backslash.
            escapeStrings[code] = "\\u" + hexDigit(code >> 12) + hexDigit(code >> 8) + hexDigit(code >> 4) + hexDigit(code);
        }
        escapeStrings['\"'] = "\\\"";
        escapeStrings['\\'] = "\\\\";
        escapeStrings['\t'] = "\\t";
        escapeStrings['\b'] = "\\b";
        escapeStrings['\n'] = "\\n";
        escapeStrings['\r'] = "\\r";
        escapeStrings['\f'] = "\\f";
        escapes = escapeStrings;
        byte[] flags = new byte[93];
        while (i < 32) {
            flags[i] = 1;
            i++;
        }
        flags[34] = 34;
        flags[92] = 92;
        flags[9] = 116;
        flags[8] = 98;
        flags[10] = 110;
        flags[13] = 114;
        flags[12] = 102;
        escapeFlags = flags;
    }
}
