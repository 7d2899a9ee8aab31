/*
 * kotlinx.serialization serializer for short arrays, built on PrimitiveArraySerializerBase with
 * ShortSerializer as the element serializer. The Object-typed overrides cast to short[] or
 * ShortArrayBuilder and forward to the typed methods. Encoding writes each element at its own
 * index, and decoding appends each element to a ShortArrayBuilder seeded from an existing array.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class ShortArraySerializer extends PrimitiveArraySerializerBase implements KSerializer {
    public static final ShortArraySerializer INSTANCE = new ShortArraySerializer();

    public ShortArraySerializer() {
        // The element serializer is wrapped by BuiltinSerializers.maybeNullable before the base
        // class receives it.
        super(BuiltinSerializers.maybeNullable(ShortSerializer.INSTANCE));
    }

    @Override
    public int collectionSize(Object o) {
        return sizeOf((short[]) o);
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, Object builder, boolean checkIndex) {
        decodeElement(decoder, index, (ShortArrayBuilder) builder, checkIndex);
    }

    @Override
    public short[] emptyArray() {
        return new short[0];
    }

    @Override
    public Object toBuilder(Object o) {
        return createBuilder((short[]) o);
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object content, int size) {
        encodeContent(encoder, (short[]) content, size);
    }

    public int sizeOf(short[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    public void decodeElement(CompositeDecoder decoder, int index, ShortArrayBuilder builder, boolean checkIndex) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        // Elements are appended in the order the decoder delivers them; the index only names the
        // element in the descriptor.
        builder.append(decoder.decodeShortElement(getDescriptor(), index));
    }

    public ShortArrayBuilder createBuilder(short[] array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        return new ShortArrayBuilder(array);
    }

    public void encodeContent(CompositeEncoder encoder, short[] content, int size) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        // Writes only the first size elements, so size must not exceed content.length or indexing
        // throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < size; ++i) {
            encoder.encodeShortElement(getDescriptor(), i, content[i]);
        }

    }
}
