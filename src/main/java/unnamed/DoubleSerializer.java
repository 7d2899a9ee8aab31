/*
 * Serializes Kotlin doubles for kotlinx.serialization. serialize unboxes any Number to a double
 * and writes it through the encoder, and deserialize reads one back. Both work with a primitive
 * descriptor named kotlin.Double of DOUBLE kind, which is built once when the class loads.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class DoubleSerializer implements KSerializer {
    public static final SerialDescriptor descriptor;
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object o) {
        // A value that is not a Number fails here with a ClassCastException, and an Integer 3 is
        // written as 3.0.
        b(encoder, ((Number) o).doubleValue());
    }

    public void b(Encoder encoder, double value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeDouble(value);
    }

    @Override
    public Double deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeDouble();
    }

    static {
        descriptor = new PrimitiveDescriptor("kotlin.Double", PrimitiveKind.DOUBLE.INSTANCE);
    }
}
