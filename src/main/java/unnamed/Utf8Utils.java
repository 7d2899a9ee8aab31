/*
 * Counts how many bytes a char range of a string would take in UTF-8, without encoding it. It
 * walks the chars once and adds one to four bytes per char or surrogate pair. The default variant
 * fills in bounds from a bit mask before delegating.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class Utf8Utils {
    /**
     * Bounds must satisfy 0 <= beginIndex <= endIndex <= length, or it throws
     * IllegalArgumentException naming the offending values. An empty range returns 0.
     */
    public static final long utf8Size(
            final String string,
            int beginIndex,
            int endIndex
    ) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        if (beginIndex < 0) {
            final StringBuilder message = new StringBuilder().append("beginIndex < 0: ").append(
                    beginIndex
            );
            throw new IllegalArgumentException(message.toString());
        }
        if (endIndex < beginIndex) {
            final StringBuilder message2 = new StringBuilder().append("endIndex < beginIndex: ")
                    .append(endIndex)
                    .append(" < ")
                    .append(beginIndex);
            throw new IllegalArgumentException(message2.toString());
        }
        if (endIndex > string.length()) {
            final StringBuilder message3 = new StringBuilder().append("endIndex > string.length: ")
                    .append(endIndex)
                    .append(" > ")
                    .append(
                    string.length()
            );
            throw new IllegalArgumentException(
                    message3.toString()
            );
        }
        long result = 0L;
        while (beginIndex < endIndex) {
            final char c = string.charAt(beginIndex);
            // A char below 0x80 takes one byte, below 0x800 two, and any other non-surrogate
            // three. For example, "aé€" counts 1 + 2 + 3 = 6.
            if (c < '\u0080') {
                ++result;
                ++beginIndex;
            } else {
                if (c < '\u0800') {
                    result += 2L;
                    ++beginIndex;
                } else {
                    if (c < '\ud800' || c > '\udfff') {
                        result += 3L;
                        ++beginIndex;
                    } else {
                        // Reads the next char only inside the range. At the range end it is 0,
                        // which fails the low-surrogate test, so a trailing high surrogate counts
                        // as unpaired.
                        final int codePoint = (beginIndex + 1 < endIndex) ? string
                                .charAt(beginIndex + 1) : 0;
                        // A high surrogate followed by a low surrogate takes four bytes;
                        // an unpaired surrogate counts as a single byte.
                        surrogatePair: {
                            if (c <= '\udbff') {
                                // 56320 to 57343 is the low surrogate range 0xDC00 to 0xDFFF.
                                if (codePoint >= 56320) {
                                    if (codePoint <= 57343) {
                                        break surrogatePair;
                                    }
                                }
                            }
                            ++result;
                            ++beginIndex;
                            continue;
                        }
                        // A valid pair uses both chars and adds 4. For example, a supplementary
                        // character written as two chars counts four bytes.
                        result += 4L;
                        beginIndex += 2;
                    }
                }
            }
        }
        return result;
    }

    public static long utf8SizeDefault(final String s, int beginIndex, int endIndex, int n, final Object o) {
        // Bit 1 of n resets beginIndex to 0, and bit 2 sets endIndex to the string length, so n =
        // 3 measures the whole string.
        if ((n & 0x1) != 0x0) {
            beginIndex = 0;
        }
        if ((n & 0x2) != 0x0) {
            endIndex = s.length();
        }
        return utf8Size(s, beginIndex, endIndex);
    }
}
