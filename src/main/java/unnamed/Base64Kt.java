/*
 * Base64 encoding and decoding between byte arrays and strings, with a standard alphabet (+ and /)
 * and a URL-safe one (- and _). encode turns each 3 input bytes into 4 alphabet bytes and pads
 * with '='. decode reverses this, accepts characters of both alphabets and signals bad input with
 * null rather than an exception.
 */
package unnamed;

import java.util.Arrays;

public abstract class Base64Kt {
    public static final byte[] standardAlphabet;

    public static final byte[] urlSafeAlphabet;

    static {
        ByteSequence.Companion codec = ByteSequence.Companion;
        standardAlphabet = codec.fromUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").getData();
        urlSafeAlphabet = codec.fromUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").getData();
    }

    // Accepts both the standard and the URL-safe alphabet and skips whitespace; returns null on invalid input.
    public static final byte[] decode(String str) {
        NullChecks.checkNotNullParameter(str, "<this>");
        int limit;
        // Trailing padding and whitespace are cut first, so they count toward neither the output
        // size nor the final group's remainder.
        for (limit = str.length(); limit > 0; limit--) {
            char c = str.charAt(limit - 1);
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break;
            }
        }
        // Upper bound at 6 bits per character, e.g. 4 characters give 3 bytes; inner whitespace
        // inflates it, and the copy at the end trims the surplus.
        int outSize = (int) (limit * 6L / 8L);
        byte[] out = new byte[outSize];
        int inCount = 0;
        int word = 0;
        int outCount = 0;
        for (int pos = 0; pos < limit; pos++) {
            int bits = str.charAt(pos);
            // ASCII to 6-bit value: 'A'-'Z' give 0-25, 'a'-'z' give 26-51, '0'-'9' give 52-61, '+'
            // or '-' give 62, '/' or '_' give 63.
            if (65 <= bits && bits < 91) {
                bits -= 65;
            } else if (97 <= bits && bits < 123) {
                bits -= 71;
            } else if (48 <= bits && bits < 58) {
                bits += 4;
            } else if (bits == 43 || bits == 45) {
                bits = 62;
            } else if (bits == 47 || bits == 95) {
                bits = 63;
            } else if (bits == 10 || bits == 13 || bits == 32 || bits == 9) {
                continue;
            } else {
                return null;
            }
            // After every fourth character the low 24 bits of word hold three bytes; the byte
            // casts discard any older bits above them.
            word = word << 6 | bits;
            inCount++;
            if (inCount % 4 == 0) {
                out[outCount++] = (byte) (word >> 16);
                out[outCount++] = (byte) (word >> 8);
                out[outCount++] = (byte) word;
            }
        }
        int remainder = inCount % 4;
        // One leftover character carries 6 bits, less than a byte, so the input is rejected.
        if (remainder == 1) {
            return null;
        }
        // Two leftover characters give one byte, e.g. "QQ==" leaves 16 and 16, word 1040, and 1040
        // << 12 >> 16 is 65.
        if (remainder == 2) {
            out[outCount++] = (byte) (word << 12 >> 16);
        } else if (remainder == 3) {
            int shifted = word << 6;
            out[outCount++] = (byte) (shifted >> 16);
            out[outCount++] = (byte) (shifted >> 8);
        }
        if (outCount == outSize) {
            return out;
        }
        byte[] trimmed = Arrays.copyOf(out, outCount);
        NullChecks.checkNotNullExpressionValue(trimmed, "copyOf(this, newSize)");
        return trimmed;
    }

    public static final String encode(byte[] data, byte[] map) {
        NullChecks.checkNotNullParameter(data, "<this>");
        NullChecks.checkNotNullParameter(map, "map");
        // Each started 3-byte group becomes 4 characters, e.g. 4 bytes give 8.
        byte[] out = new byte[(data.length + 2) / 3 * 4];
        int end = data.length - data.length % 3;
        int index = 0;
        int outIndex = 0;
        while (index < end) {
            byte b0 = data[index++];
            byte b1 = data[index++];
            byte b2 = data[index++];
            // The three bytes' 24 bits are split into four 6-bit indexes; & 0xff keeps negative
            // bytes from sign-extending.
            out[outIndex++] = map[(b0 & 0xff) >> 2];
            out[outIndex++] = map[(b0 & 3) << 4 | (b1 & 0xff) >> 4];
            out[outIndex++] = map[(b1 & 0xf) << 2 | (b2 & 0xff) >> 6];
            out[outIndex++] = map[b2 & 0x3f];
        }
        int remaining = data.length - end;
        // One leftover byte fills two characters and two '=' (61), e.g. byte 65 gives indexes 16
        // and 16, "QQ==".
        if (remaining == 1) {
            byte b0 = data[index];
            out[outIndex++] = map[(b0 & 0xff) >> 2];
            out[outIndex++] = map[(b0 & 3) << 4];
            out[outIndex++] = 61;
            out[outIndex] = 61;
        } else if (remaining == 2) {
            byte b0 = data[index];
            byte b1 = data[index + 1];
            out[outIndex++] = map[(b0 & 0xff) >> 2];
            out[outIndex++] = map[(b0 & 3) << 4 | (b1 & 0xff) >> 4];
            out[outIndex++] = map[(b1 & 0xf) << 2];
            out[outIndex] = 61;
        }
        return Utf8Kt.fromUtf8Bytes(out);
    }

    /**
     * If bit 0 of the mask is set, the standard alphabet replaces the given map.
     */
    public static String encodeDefault(byte[] data, byte[] map, int i, Object obj) {
        if ((i & 1) != 0) {
            map = standardAlphabet;
        }
        return encode(data, map);
    }
}
