/*
 * Its encode overrides for primitives, enums and null discard their value, so encoding through the
 * shared instance produces nothing. Only the string and enum overrides keep a check, which throws
 * on a null argument.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.AbstractEncoder;

public final class NoOpSerialEncoder extends AbstractEncoder {
   public static final NoOpSerialEncoder instance = new NoOpSerialEncoder();
   public static final SerializersModule emptyContext;

   static {
      // Fetched once in the static initializer, so every getSerializersModule call returns this
      // same object.
      emptyContext = SdkAccess.getSdk();
   }

   @Override
   public void encodeInt(int value) {
   }

   @Override
   public void encodeString(String value) {
      Intrinsics.checkNotNullParameter(value, "value");
   }

   @Override
   public SerializersModule getSerializersModule() {
      return emptyContext;
   }

   @Override
   public void encodeDouble(double value) {
   }

   @Override
   public void encodeByte(byte value) {
   }

   @Override
   public void encodeEnum(SerialDescriptor enumDescriptor, int index) {
      Intrinsics.checkNotNullParameter(enumDescriptor, "enumDescriptor");
   }

   @Override
   public void encodeLong(long value) {
   }

   @Override
   public void encodeNull() {
   }

   @Override
   public void encodeShort(short value) {
   }

   @Override
   public void encodeBoolean(boolean value) {
   }

   @Override
   public void encodeFloat(float value) {
   }

   @Override
   public void encodeChar(char value) {
   }
}
