/*
 * Serializes kotlin.UByte values as an inline primitive whose descriptor wraps the built-in Byte
 * serializer. Decoding reads one byte through decodeInline and passes it through om3.b, then om3.a
 * in deserialize. Encoding takes the byte from om3.g and writes it through encodeInline with the
 * same descriptor.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UByteSerializer2 implements KSerializer {

    public static final UByteSerializer2 INSTANCE = new UByteSerializer2();
    /**
     * Built once, and the same descriptor is used for both decodeInline and encodeInline.
     */
    public static final SerialDescriptor descriptor = kotlinx.serialization.internal.InlineClassDescriptorKt.InlinePrimitiveDescriptor("kotlin.UByte", kotlinx.serialization.builtins.BuiltinSerializersKt.serializer(kotlin.jvm.internal.ByteCompanionObject.INSTANCE));

    public byte decodeByte(Decoder decoder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(decoder, "decoder");
        return om3.b(decoder.decodeInline(getDescriptor()).decodeByte());
    }

    public void encodeByte(Encoder encoder, byte value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInline(getDescriptor()).encodeByte(value);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return om3.a(this.decodeByte(decoder));
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object object) {
        // The object must be an om3 instance, or the cast throws ClassCastException.
        this.encodeByte(encoder, ((om3) object).g());
    }
}
