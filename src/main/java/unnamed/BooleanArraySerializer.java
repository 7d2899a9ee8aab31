/*
 * Serializes boolean arrays for kotlinx.serialization by plugging boolean-specific steps into the
 * shared primitive array base. The Object-typed overrides only cast and forward to typed
 * overloads. Decoding appends each element to a BooleanArrayBuilder; encoding writes the first
 * size elements of the array.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class BooleanArraySerializer extends PrimitiveArraySerializerBase implements KSerializer {
    public static final BooleanArraySerializer INSTANCE = new BooleanArraySerializer();

    public BooleanArraySerializer() {
        // Elements are described by a nullable boolean serializer.
        super(BuiltinSerializers.nullable(BooleanSerializer.INSTANCE));
    }

    @Override
    public int collectionSize(Object obj) {
        return this.sizeOf((boolean[]) obj);
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, Object obj, boolean checkIndex) {
        this.readElement(decoder, index, (BooleanArrayBuilder) obj, checkIndex);
    }

    @Override
    public Object toBuilder(Object obj) {
        return this.toBuilder((boolean[]) obj);
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object obj, int content) {
        this.writeContent(encoder, (boolean[]) obj, content);
    }

    public int sizeOf(boolean[] array) {
        return array.length;
    }

    @Override
    public boolean[] empty() {
        return new boolean[0];
    }

    public void readElement(CompositeDecoder decoder,
                            int index, BooleanArrayBuilder builder, boolean checkIndex) {
        // Decodes the boolean at this index and appends it, so elements must arrive in order;
        // checkIndex is not used.
        boolean element = decoder.decodeBooleanElement(this.getDescriptor(), index);
        builder.append(element);
    }

    public BooleanArrayBuilder toBuilder(boolean[] array) {
        return new BooleanArrayBuilder(array);
    }

    public void writeContent(CompositeEncoder encoder,
                             boolean[] content, int size) {
        // Writes indices 0 to size - 1, so size must not exceed the array length or indexing
        // throws.
        for (int index = 0; index < size; ++index) {
            encoder.encodeBooleanElement(this.getDescriptor(), index, content[index]);
        }
    }
}
