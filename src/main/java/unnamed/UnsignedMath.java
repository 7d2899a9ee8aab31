/*
 * Unsigned helpers built on signed Java arithmetic: comparison of int and long, and conversion of
 * a long to text in a radix.
 */
package unnamed;

public abstract class UnsignedMath {
    public static final int compareUnsignedInts(int left, int right) {
        // XOR with MIN_VALUE flips the sign bit, turning unsigned order into signed order. For
        // example, -1 (0xFFFFFFFF) becomes MAX_VALUE and 1 becomes MIN_VALUE+1, so -1 compares
        // greater.
        return Intrinsics.compare(left ^ Integer.MIN_VALUE, Integer.MIN_VALUE ^ right);
    }

    public static final int compareUnsignedLongs(long left, long right) {
        return Intrinsics.compare(left ^ Long.MIN_VALUE, Long.MIN_VALUE ^ right);
    }

    public static final String unsignedLongToString(long value, int radix) {
        // Non-negative values read the same signed and unsigned.
        if (value >= 0) {
            String text = Long.toString(value, RadixUtils.checkRadix(radix));
            Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            return text;
        }
        // unsigned division: halve first, then correct the remainder
        long quotient = ((value >>> 1) / ((long) radix)) << 1;
        long remainder = value - (((long) radix) * quotient);
        // The halved estimate can be one short; in the example, 15 ≥ 10 gives remainder 5 and
        // quotient 1844674407370955161, so the text is "18446744073709551615".
        if (remainder >= ((long) radix)) {
            remainder -= (long) radix;
            quotient++;
        }
        StringBuilder sb = new StringBuilder();
        String quotientText = Long.toString(quotient, RadixUtils.checkRadix(radix));
        Intrinsics.checkNotNullExpressionValue(quotientText, "toString(...)");
        sb.append(quotientText);
        String remainderText = Long.toString(remainder, RadixUtils.checkRadix(radix));
        Intrinsics.checkNotNullExpressionValue(remainderText, "toString(...)");
        sb.append(remainderText);
        return sb.toString();
    }
}
