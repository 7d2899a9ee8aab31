/*
 * A kotlinx.serialization serializer for kotlin.Unit. It hands descriptor, encoding and decoding
 * to a StringObjectSerializer named "kotlin.Unit" built around Unit.INSTANCE. INSTANCE is one
 * shared serializer.
 */
package unnamed;

import kotlin.Unit;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UnitSerializer implements KSerializer {

    public static final UnitSerializer INSTANCE = new UnitSerializer();
    public final StringObjectSerializer delegate = new StringObjectSerializer("kotlin.Unit", Unit.INSTANCE);

    public void decodeUnit(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        delegate.deserialize(decoder);
    }

    public void encodeUnit(Encoder encoder, Unit value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        delegate.serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // A value that is not Unit fails the cast with a ClassCastException.
        encodeUnit(encoder, (Unit) obj);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        decodeUnit(decoder);
        // The decoded value is discarded, and Unit.INSTANCE is returned because Unit has only that
        // one value.
        return Unit.INSTANCE;
    }
}
