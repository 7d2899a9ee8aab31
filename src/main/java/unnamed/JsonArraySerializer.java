/*
 * Reads and writes JsonArray values by delegating to a list serializer of JsonElement. Both
 * directions first call verify on the encoder or decoder, then pass the whole list to
 * ListSerializer(JsonElementSerializer). The nested descriptor forwards every structural query to
 * that list's descriptor, except getSerialName, which reports the JsonArray class name. INSTANCE
 * and descriptor are shared static objects.
 */
package unnamed;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonElementSerializersKt;

public final class JsonArraySerializer implements KSerializer {
    public static final JsonArraySerializer INSTANCE = new JsonArraySerializer();
    /**
     * Points at the nested descriptor's INSTANCE, so getDescriptor returns the same object on
     * every call.
     */
    public static final SerialDescriptor descriptor = JsonArrayDescriptor.INSTANCE;

    /**
     * Gives JsonArray the same kind, element count, element names and element descriptors as a
     * list of JsonElement, while carrying a serial name of its own.
     */
    public static final class JsonArrayDescriptor implements SerialDescriptor {
        public static final JsonArrayDescriptor INSTANCE = new JsonArrayDescriptor();
        public static final String CLASS_NAME = "kotlinx.serialization.json.JsonArray";
        /**
         * Taken from a ListSerializer of JsonElement when the descriptor is constructed; the
         * annotation and element queries below all read from it.
         */
        public final SerialDescriptor delegate = BuiltinSerializersKt.ListSerializer(JsonElementSerializer.INSTANCE).getDescriptor();

        @Override
        public List getAnnotations() {
            return this.delegate.getAnnotations();
        }

        @Override
        public int getElementIndex(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return this.delegate.getElementIndex(name);
        }

        @Override
        public String getElementName(int i) {
            return this.delegate.getElementName(i);
        }

        @Override
        public int getElementsCount() {
            return this.delegate.getElementsCount();
        }

        @Override
        public SerialKind getKind() {
            return this.delegate.getKind();
        }

        /**
         * The serial name is the one value not taken from the delegate, so formats see the
         * JsonArray class name rather than the list's name.
         */
        @Override
        public String getSerialName() {
            return CLASS_NAME;
        }

        @Override
        public boolean isElementOptional(int i) {
            return this.delegate.isElementOptional(i);
        }

        @Override
        public boolean isInline() {
            return this.delegate.isInline();
        }

        @Override
        public boolean isNullable() {
            return this.delegate.isNullable();
        }

        @Override
        public List getElementAnnotations(int i) {
            return this.delegate.getElementAnnotations(i);
        }

        @Override
        public SerialDescriptor getElementDescriptor(int i) {
            return this.delegate.getElementDescriptor(i);
        }
    }

    @Override
    public JsonArray deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // verify runs on the decoder before any element is read.
        JsonElementSerializersKt.verify(decoder);
        // The list serializer reads the elements, and the resulting list is wrapped in a new
        // JsonArray.
        return new JsonArray((List) BuiltinSerializersKt.ListSerializer(JsonElementSerializer.INSTANCE).deserialize(decoder));
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, JsonArray value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // verify runs on the encoder before any element is written.
        JsonElementSerializersKt.verify(encoder);
        // The array itself is passed to the list serializer as the value to write.
        BuiltinSerializersKt.ListSerializer(JsonElementSerializer.INSTANCE).serialize(encoder, value);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Bridge for the untyped interface method; a value that is not a JsonArray fails the cast
        // with ClassCastException.
        serialize(encoder, (JsonArray) value);
    }
}
