/*
 * Writes and reads Float values through kotlinx.serialization encoders and decoders, described by
 * a primitive FLOAT descriptor. The generic serialize entry point unboxes the value and delegates
 * to b, which does the actual encoding.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Serializer for kotlin.Float, shared through the single instance INSTANCE.
 */
public final class FloatSerializer implements KSerializer {
   public static final FloatSerializer INSTANCE = new FloatSerializer();
   public static final SerialDescriptor descriptor = new PrimitiveDescriptor("kotlin.Float", PrimitiveKind.FLOAT.INSTANCE);

   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   public void serialize(Encoder encoder, Object value) {
      // Casting to Number means a non-numeric value throws ClassCastException; any Number subtype
      // is accepted and narrowed to float.
      this.b(encoder, ((Number)value).floatValue());
   }

   public Float deserialize(Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      return decoder.decodeFloat();
   }

   public void b(Encoder encoder, float value) {
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      encoder.encodeFloat(value);
   }
}
