/*
 * Writes a duration as a string from DurationValue.toIsoString and reads it back with
 * DurationValue.Companion.parse, declaring a primitive STRING descriptor named
 * kotlin.time.Duration. The object-typed serialize and deserialize methods unbox and box the value
 * as a long and delegate to the long-typed methods. A single shared INSTANCE is used.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class DurationSerializer
implements KSerializer {
    public static final DurationSerializer INSTANCE = new DurationSerializer();
    public static final SerialDescriptor descriptor = new PrimitiveDescriptor("kotlin.time.Duration", PrimitiveKinds.STRING.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Casts to DurationValue; any other value type throws ClassCastException.
        this.serializeLong(encoder, ((DurationValue) value).unbox());
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return DurationValue.box(this.deserializeLong(decoder));
    }

    public long deserializeLong(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return DurationValue.Companion.parse(decoder.decodeString());
    }

    public void serializeLong(Encoder encoder, long value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeString(DurationValue.toIsoString(value));
    }
}
