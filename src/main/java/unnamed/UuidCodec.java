package unnamed;

/**
 * Helpers for UUID text: checking for a hyphen at a given position, and writing a number as hex
 * characters into a byte buffer. The first two methods only delegate to the last two.
 */
public abstract class UuidCodec extends UuidConverter {
    public static final void checkHyphenAt(String uuid, int index) {
        checkHyphen(uuid, index);
    }

    public static final void writeBytesReversed(long value, byte[] bytes, int offset, int byteCount) {
        writeHexBytes(value, bytes, offset, byteCount);
    }

    public static final void checkHyphen(String uuid, int index) {
        if (uuid.charAt(index) != '-') {
            // Reports both the index and the character actually found there; an index past the end
            // throws StringIndexOutOfBoundsException instead.
            throw new IllegalArgumentException(("Expected '-' (hyphen) at index " + index + ", but was '" + uuid.charAt(index) + '\'').toString());
        }
    }

    // Writes byteCount bytes of value as hex digit pairs, from the end of the range backwards.
    public static final void writeHexBytes(long value, byte[] bytes, int offset, int byteCount) {
        // Fills 2*byteCount slots starting at offset; for example, offset 0 and byteCount 2 fill
        // slots 3, 2, 1, 0 in that order, with the lowest byte of value at the end.
        int pos = offset + (byteCount * 2);
        int i = 0;
        while (i < byteCount) {
            // Each table entry packs two output bytes: its low 8 bits go to the later slot and the
            // next 8 bits to the earlier one.
            int hex = HexTable.byteToHexDigits()[(int) (255L & value)];
            bytes[pos - 1] = (byte) hex;
            pos -= 2;
            bytes[pos] = (byte) (hex >> 8);
            value >>= 8;
            i++;
        }
    }
}
