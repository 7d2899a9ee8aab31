/*
 * A kotlinx.serialization serializer for strings, shared through INSTANCE. It describes itself as
 * the primitive "kotlin.String" and passes values straight to the encoder's and decoder's string
 * methods.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class StringSerializer implements KSerializer {
    public static final StringSerializer INSTANCE = new StringSerializer();

    public static final SerialDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.String", PrimitiveKind.STRING.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Object value)  {
        // The cast throws ClassCastException for any value that is not a String.
        this.encodeValue(encoder, (String) value);
    }

    @Override
    public java.lang.String deserialize(Decoder decoder) {
        return decoder.decodeString();
    }

    public void encodeValue(Encoder encoder, String value) {
        encoder.encodeString(value);
    }
}
