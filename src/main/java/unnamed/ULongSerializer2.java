/*
 * Serializer for kotlin.ULong, shared through INSTANCE. The value travels as a long through an
 * inline encoder or decoder of the descriptor, which wraps the Long serializer. The Object
 * overrides box and unbox UnsignedLong around the long methods.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.InlineClassDescriptorKt;

public final class ULongSerializer2 implements KSerializer {
    public static final ULongSerializer2 INSTANCE = new ULongSerializer2();
    public static final SerialDescriptor descriptor = InlineClassDescriptorKt.InlinePrimitiveDescriptor("kotlin.ULong", BuiltinSerializerFactory.serializer(LongSerializerRef.INSTANCE));

    public long deserializeLong(Decoder decoder) {
        NullChecks.checkNotNullParameter(decoder, "decoder");
        return UnsignedLong.constructorImpl(decoder.decodeInline(getDescriptor()).decodeLong());
    }

    public void serializeLong(Encoder encoder, long value) {
        NullChecks.checkNotNullParameter(encoder, "encoder");
        // The unsigned value is written as its signed bit pattern, so the largest ULong is encoded
        // as -1 and decodes back unchanged.
        encoder.encodeInline(getDescriptor()).encodeLong(value);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return UnsignedLong.box(deserializeLong(decoder));
    }


    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {

        serializeLong(encoder, ((UnsignedLong) obj).unbox());
    }
}
