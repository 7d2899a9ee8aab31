/*
 * Packs two 16-bit values into one int and splits them again; e.g. high 1 and low 2 pack to
 * 0x00010002, which splits back to 1 and 2.
 */
package unnamed;

public abstract class ShortPacking {
    public static final short getHighShort(int value) {
        return ShortPacking.extractHighShort(value);
    }

    public static final short getLowShort(int value) {
        return ShortPacking.extractLowShort(value);
    }

    public static int asInt(int value) {
        return value;
    }

    public static int packShorts(short high, short low) {
        // Masking each short with 65535 stops sign extension; without it, a low value of -1 would
        // set all 32 bits.
        return ShortPacking.asInt((high & 65535) << 16 | low & 65535);
    }

    public static final short extractLowShort(int value) {
        return UShortSerializer.wrap((short)(value & 65535));
    }

    public static final short extractHighShort(int value) {
        // After masking, the unsigned shift moves bits 16 to 31 down and fills the top with zeros.
        return UShortSerializer.wrap((short)((value & -65536) >>> 16));
    }
}
