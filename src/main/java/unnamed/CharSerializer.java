/*
 * Serializes a Character for kotlinx.serialization by writing or reading one char through the
 * encoder or decoder; INSTANCE and the descriptor, named kotlin.Char with CHAR kind, are created
 * once when the class loads.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class CharSerializer implements KSerializer {
    public static final CharSerializer INSTANCE = new CharSerializer();

    public static final SerialDescriptor descriptor = new PrimitiveDescriptor("kotlin.Char", PrimitiveKind.CHAR.INSTANCE);

    @Override
    public final Character deserialize(Decoder decoder) {
        return decoder.decodeChar();
    }

    public void serializeChar(Encoder encoder, char value) {
        encoder.encodeChar(value);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Because of the cast and unboxing, a null value throws NullPointerException and a
        // non-Character throws ClassCastException.
        serializeChar(encoder, (Character) obj);
    }

}
