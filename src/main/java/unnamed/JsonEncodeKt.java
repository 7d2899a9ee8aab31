/*
 * Serializes a value as JSON into the given writer: after rejecting null arguments it builds a
 * stream encoder that starts in object mode, with an empty encoder array holding one slot per
 * WriteMode entry, and hands the value and its serializer to it.
 */
package unnamed;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.json.JsonEncoder;
import kotlinx.serialization.json.internal.InternalJsonWriter;
import kotlinx.serialization.json.internal.WriteMode;

public abstract class JsonEncodeKt {
    public static final <T> void encode(JsonElement2 json, InternalJsonWriter internalJsonWriter, SerializationStrategy<? super T> serializationStrategy, T t) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(internalJsonWriter, "writer");
        Intrinsics.checkNotNullParameter(serializationStrategy, "serializer");
        new JsonStreamEncoder(internalJsonWriter, json, WriteMode.OBJ, new JsonEncoder[WriteMode.getEntries().size()]).encodeSerializableValue(serializationStrategy, t);
    }
}
