/*
 * Decodes a polymorphic value by building a PolymorphicDecoder over the element, schema,
 * discriminator key and the deserializer's descriptor, then decoding with that deserializer.
 */
package unnamed;

import kotlinx.serialization.DeserializationStrategy;

public abstract class PolymorphicSerializerKt {
    public static final Object decodePolymorphic(JsonElement2 $this$decodePolymorphic, String discriminator, ElementSchema element, DeserializationStrategy<Object> deserializer) {
        return new PolymorphicDecoder($this$decodePolymorphic, element, discriminator, deserializer.getDescriptor()).decodeValue(deserializer);
    }
}
