/*
 * kotlinx.serialization serializer for UShortValue, stored as an inline value named
 * "kotlin.UShort" over the built-in Short serializer. serialize unboxes and writes the short
 * through encodeInline. deserialize reads a short through decodeInline, converts it with fromShort
 * and boxes it.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.InlineClassDescriptorKt;

public final class UShortSerializer2 implements KSerializer {
    public static final UShortSerializer2 INSTANCE = new UShortSerializer2();
    /**
     * Created once and shared; encodeInline and decodeInline both use it.
     */
    public static final SerialDescriptor descriptor = InlineClassDescriptorKt.InlinePrimitiveDescriptor("kotlin.UShort", BuiltinSerializers.serializer(ShortCompanionObject.INSTANCE));

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // The object must be a UShortValue, or the cast throws.
        encodeShort(encoder, ((UShortValue) obj).unbox());
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return UShortValue.box(decodeShort(decoder));
    }

    public short decodeShort(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return UShortValue.fromShort(decoder.decodeInline(getDescriptor()).decodeShort());
    }

    public void encodeShort(Encoder encoder, short x) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInline(getDescriptor()).encodeShort(x);
    }
}
