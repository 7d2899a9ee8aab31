package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Serializer for kotlin.Float, shared through the single instance a.
 */
public final class ar0 implements KSerializer {
   public static final ar0 a = new ar0();
   public static final SerialDescriptor b = new PrimitiveDescriptor("kotlin.Float", PrimitiveKind.FLOAT.INSTANCE);

   public SerialDescriptor getDescriptor() {
      return b;
   }

   public void serialize(Encoder encoder, Object value) {
      // Any Number is accepted and written as its float value, so a Double loses precision.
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
