/*
 * Adapts a serializer for non-null values so it also handles null: each value is written behind a
 * not-null or null mark, and reading checks that mark before deciding whether to call the wrapped
 * serializer. Its descriptor wraps the child's descriptor in a nullable one, and equality and hash
 * depend only on the wrapped serializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * An adapter which wraps a child serializer that knows how to serialize/deserialize
 * non-nullable data and converts that to nullable data.
 */
public final class NullableSerializer implements KSerializer {
    public final KSerializer valueSerializer;
    public final SerialDescriptor descriptor;

    public NullableSerializer(KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        this.valueSerializer = serializer;
        this.descriptor = new NullableSerialDescriptor(serializer.getDescriptor());
    }

    @Override
    public Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // A false mark means a null was encoded, so the wrapped serializer is skipped and
        // decodeNull supplies the result.
        if (decoder.decodeNotNullMark()) {
            return decoder.decodeSerializableValue(valueSerializer);
        } else {
            return decoder.decodeNull();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || this.getClass() != other.getClass()) return false;

        NullableSerializer that = (NullableSerializer) other;
        if (!Intrinsics.areEqual(this.valueSerializer, that.valueSerializer)) return false;

        return true;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public int hashCode() {
        return valueSerializer.hashCode();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        // The mark must come before the value so that deserialize can read the two back in the
        // same order.
        if (value != null) {
            encoder.encodeNotNullMark();
            encoder.encodeSerializableValue(valueSerializer, value);
        } else {
            encoder.encodeNull();
        }
    }
}
