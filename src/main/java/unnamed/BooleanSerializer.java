/*
 * A stateless kotlinx.serialization serializer for Boolean values, shared through one static
 * instance. serialize unboxes the value and hands it to the encoder, deserialize reads a primitive
 * boolean and boxes it, and both share one primitive descriptor named kotlin.Boolean.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class BooleanSerializer implements KSerializer {
	public static final BooleanSerializer INSTANCE = new BooleanSerializer();
	public static final SerialDescriptor descriptor = new PrimitiveDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN.INSTANCE);

	@Override
	public Boolean deserialize(Decoder decoder) {
		return Boolean.valueOf(decoder.decodeBoolean());
	}

	@Override
	public void serialize(Encoder encoder, Object obj) {
		// The cast is unchecked: a non-Boolean argument throws ClassCastException, and a null one
		// throws NullPointerException on unboxing.
		serializeBoolean(encoder, ((Boolean) obj).booleanValue());
	}

	@Override
	public SerialDescriptor getDescriptor() {
		return descriptor;
	}

	public void serializeBoolean(Encoder encoder, boolean value) {
		encoder.encodeBoolean(value);
	}
}
