/*
 * Serializes JsonObject as a map from String keys to JsonElement values, delegating to the
 * built-in map serializer after JsonSerializerChecks verifies the encoder or decoder. Its
 * descriptor mirrors that map serializer's descriptor but reports the JsonObject serial name, so
 * formats see a map shape under the JsonObject name.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class JsonObjectSerializer implements KSerializer<JsonObject> {
    public static final JsonObjectSerializer INSTANCE = new JsonObjectSerializer();
    public static final SerialDescriptor descriptor = JsonObjectDescriptor.INSTANCE;

    public JsonObject deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        JsonSerializerChecks.verifyDecoder(decoder);
        // The map serializer is rebuilt on each call, and the decoded map is wrapped in a new
        // JsonObject.
        return new JsonObject((Map) BuiltinSerializers.mapSerializer(BuiltinSerializers.serializer(StringCompanion.INSTANCE), JsonElementSerializer.INSTANCE).deserialize(decoder));
    }

    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(Encoder encoder, JsonObject value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        JsonSerializerChecks.verifyEncoder(encoder);
        // Writes the value with the same String-to-JsonElement map serializer that deserialize
        // reads with, keeping the two directions matched.
        BuiltinSerializers.mapSerializer(BuiltinSerializers.serializer(StringCompanion.INSTANCE), JsonElementSerializer.INSTANCE).serialize(encoder, value);
    }

    /**
     * Every query except getSerialName is forwarded to the map descriptor, so element counts,
     * names, kinds and annotations are the map's own.
     */
    public static final class JsonObjectDescriptor implements SerialDescriptor {
        public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();
        public static final String SERIAL_NAME;
        /**
         * Built once per descriptor instance and shared by all the forwarding methods.
         */
        public final SerialDescriptor delegate = BuiltinSerializers.mapSerializer(BuiltinSerializers.serializer(StringCompanion.INSTANCE), JsonElementSerializer.INSTANCE).getDescriptor();

        static {
            SERIAL_NAME = "kotlinx.serialization.json.JsonObject";
        }

        public boolean isNullable() {
            return delegate.isNullable();
        }

        public boolean isInline() {
            return delegate.isInline();
        }

        public int getElementsCount() {
            return delegate.getElementsCount();
        }

        public int getElementIndex(String str) {
            // A null name is rejected here before it reaches the delegate.
            Intrinsics.checkNotNullParameter(str, "name");
            return delegate.getElementIndex(str);
        }

        public String getElementName(int i) {
            return delegate.getElementName(i);
        }

        public boolean isElementOptional(int i) {
            return delegate.isElementOptional(i);
        }

        public List getElementAnnotations(int i) {
            return delegate.getElementAnnotations(i);
        }

        public SerialDescriptor getElementDescriptor(int i) {
            return delegate.getElementDescriptor(i);
        }

        public List getAnnotations() {
            return delegate.getAnnotations();
        }

        public SerialKind getKind() {
            return delegate.getKind();
        }

        /**
         * Returns the fixed name instead of the delegate's own serial name.
         */
        public String getSerialName() {
            return SERIAL_NAME;
        }
    }
}
