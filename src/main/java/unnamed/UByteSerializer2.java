package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Stateless; share INSTANCE. The serial name is kotlin.UByte. serialize casts its argument to om3,
 * so any other type throws ClassCastException.
 */
public final class UByteSerializer2 implements KSerializer {

    public static final UByteSerializer2 INSTANCE = new UByteSerializer2();
    public static final SerialDescriptor descriptor = kotlinx.serialization.internal.a_2.a("kotlin.UByte", kl.w(dm.a));

    public byte decodeByte(Decoder decoder) {
        gb1.f(decoder, "decoder");
        return om3.b(decoder.q(getDescriptor()).H());
    }

    public void encodeByte(Encoder encoder, byte value) {
        gb1.f(encoder, "encoder");
        encoder.l(getDescriptor()).h(value);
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
        this.encodeByte(encoder, ((om3) object).g());
    }
}
