/*
 * Decodes a single JSON primitive through the tree decoder by pushing one fixed tag, "primitive",
 * which currentElement maps back to the stored value.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class PrimitiveJsonDecoder extends JsonTreeDecoder {
    public final JsonValue primitive;

    public PrimitiveJsonDecoder(JsonElement2 json, JsonValue value, String discriminator) {
        super(json, value, discriminator, null);
        this.primitive = value;
        pushTag("primitive");
    }

    @Override
    public JsonValue currentElement(String tag) {
        // Compared by reference, which matches the literal pushed in the constructor because Java
        // interns string literals; any other tag throws.
        if (tag == "primitive") {
            return getPrimitive();
        }
        throw new IllegalArgumentException("This input can only handle primitives with 'primitive' tag");
    }

    @Override
    public int decodeElementIndex(SerialDescriptor descriptor) {
        // Always index 0, the only element this input holds.
        return 0;
    }

    @Override
    public JsonValue getPrimitive() {
        return this.primitive;
    }
}
