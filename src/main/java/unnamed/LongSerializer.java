/*
 * kotlinx.serialization serializer for Long values, shared through INSTANCE: serialize unboxes a
 * Number to a long and hands it to the encoder, deserialize reads a long from the decoder and
 * boxes it, and both share a primitive LONG descriptor named kotlin.Long.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class LongSerializer implements KSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final SerialDescriptor descriptor = new PrimitiveDescriptor("kotlin.Long", PrimitiveKind.LONG.INSTANCE);

    @Override
    public Long deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return Long.valueOf(decoder.decodeLong());
    }

    public void encodeLong(Encoder encoder, long value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeLong(value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Any Number subclass is accepted through longValue, so an Integer 5 becomes 5L and a
        // Double 2.9 becomes 2; a non-Number value throws ClassCastException.
        encodeLong(encoder, ((Number) value).longValue());
    }
}
