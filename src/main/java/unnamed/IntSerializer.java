/*
 * Serializer for Kotlin Int values, exposed as a singleton with a primitive INT descriptor named
 * kotlin.Int. Decoding and encoding go straight to the decoder's and encoder's int operations.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class IntSerializer implements KSerializer {
    public static final IntSerializer INSTANCE = new IntSerializer();
    public static final SerialDescriptor descriptor = new PrimitiveDescriptor("kotlin.Int", PrimitiveKind.INT.INSTANCE);

    @Override
    public Integer deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeInt();
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // The value is cast to Number: a non-Number throws ClassCastException and null throws
        // NullPointerException on unboxing.
        encodeInt(encoder, ((Number) obj).intValue());
    }

    public void encodeInt(Encoder encoder, int value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInt(value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
