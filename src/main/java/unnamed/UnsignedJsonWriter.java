/*
 * JSON composer that writes byte, short, int and long values as unsigned decimals, quoted when
 * unsigned is true and bare otherwise.
 */
package unnamed;

import kotlinx.serialization.json.internal.InternalJsonWriter;

public final class UnsignedJsonWriter extends JsonComposer {
    public final boolean unsigned;

    public UnsignedJsonWriter(InternalJsonWriter internalJsonWriter, boolean unsigned) {
        super(internalJsonWriter);
        this.unsigned = unsigned;
    }

    @Override
    public void printByte(byte b) {
        // Masking reads the byte as 0 to 255, so -1 prints as 255.
        String str = String.valueOf(b & 0xFF);
        if (this.unsigned) {
            printQuoted(str);
        } else {
            print(str);
        }
    }

    @Override
    public void printInt(int i) {
        // Negative ints wrap to their unsigned value, so -1 prints as 4294967295.
        String str = Integer.toUnsignedString(i);
        if (this.unsigned) {
            printQuoted(str);
        } else {
            print(str);
        }
    }

    @Override
    public void printLong(long j) {
        String str = Long.toUnsignedString(j);
        if (this.unsigned) {
            printQuoted(str);
        } else {
            print(str);
        }
    }

    @Override
    public void printShort(short s) {
        // Masking likewise reads the short as 0 to 65535, so -1 prints as 65535.
        String str = String.valueOf(s & 0xFFFF);
        if (this.unsigned) {
            printQuoted(str);
        } else {
            print(str);
        }
    }
}
