/*
 * Builds a PlayerKey from the pair's most and least significant bits; a null argument throws at
 * once.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class UuidConverter {
    public static final Object createKeyFromUuid(UuidPair uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();
        return new PlayerKey(msb, lsb);
    }
}
