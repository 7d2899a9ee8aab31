/*
 * kotlinx.serialization serializer for float[], used through one shared INSTANCE. The base class's
 * generic hooks cast Object to float[] or FloatArrayList and forward to the typed methods here.
 * Decoding appends each float element to a FloatArrayList builder, and encoding writes the first
 * size elements with their indices.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class FloatArraySerializer extends PrimitiveArraySerializerBase implements KSerializer {
    public static final FloatArraySerializer INSTANCE = new FloatArraySerializer();

    public FloatArraySerializer() {
        // The element serializer is the built-in Float serializer.
        super(BuiltinSerializers.serializer(FloatCompanionObject.INSTANCE));
    }

    @Override
    public int collectionSize(Object obj) {
        return size((float[]) obj);
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, Object builder, boolean checkIndex) {
        readElementInto(decoder, index, (FloatArrayList) builder, checkIndex);
    }

    @Override
    public Object toBuilder(Object obj) {
        return builderOf((float[]) obj);
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object content, int size) {
        writeElements(encoder, (float[]) content, size);
    }

    public int size(float[] values) {
        Intrinsics.checkNotNullParameter(values, "<this>");
        return values.length;
    }

    @Override
    public float[] empty() {
        return new float[0];
    }

    public void readElementInto(CompositeDecoder decoder, int index, FloatArrayList floatArrayList, boolean checkIndex) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(floatArrayList, "builder");
        // The decoded value is appended to the end of the builder, whatever the index, so elements
        // must arrive in index order.
        floatArrayList.add(decoder.decodeFloatElement(getDescriptor(), index));
    }

    public FloatArrayList builderOf(float[] values) {
        Intrinsics.checkNotNullParameter(values, "<this>");
        return new FloatArrayList(values);
    }

    public void writeElements(CompositeEncoder encoder, float[] content, int size) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        // Writes indices 0 to size-1; a size larger than content.length would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            encoder.encodeFloatElement(getDescriptor(), i, content[i]);
        }
    }
}
