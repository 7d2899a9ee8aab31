/*
 * Serializes Kotlin UIntArray values with kotlinx.serialization by plugging into
 * PrimitiveArraySerializer. Each unsigned element is written and read as an inline element whose
 * value is encoded as a plain Int, so the 32-bit pattern is kept. The Object overloads unbox the
 * UIntArray and hand off to the int[] versions, and decoding appends each element to a
 * UIntArrayBuilder.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class UIntArraySerializer extends PrimitiveArraySerializer implements KSerializer {
    public static final UIntArraySerializer INSTANCE = new UIntArraySerializer();

    public UIntArraySerializer() {
        // The UInt element serializer is passed up so the base class can build the descriptor that
        // getDescriptor returns.
        super(BuiltinSerializersKt.serializer(UInt.Companion));
    }

    public int collectionSize(int[] array) {
        Intrinsics.checkNotNullParameter(array, "$this$collectionSize");
        int size = UIntArray.getSizeImpl(array);
        return size;
    }

    @Override
    public int collectionSize(Object obj) {
        return collectionSize(((UIntArray) obj).unboxImpl());
    }

    public int[] emptyStorage() {
        int[] array = UIntArray.constructorImpl(0);
        return array;
    }

    @Override
    public Object empty() {
        return UIntArray.boxImpl(emptyStorage());
    }

    public UIntArrayBuilder toBuilder(int[] array) {
        Intrinsics.checkNotNullParameter(array, "$this$toBuilder");
        return new UIntArrayBuilder(array, null);
    }

    @Override
    public Object toBuilder(Object obj) {
        return toBuilder(((UIntArray) obj).unboxImpl());
    }

    /**
     * checkIndex is ignored; each decoded element is appended in arrival order, so index only
     * selects the descriptor element to read.
     */
    public void readElement(CompositeDecoder decoder, int index, UIntArrayBuilder builder, boolean checkIndex) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.append(UInt.constructorImpl(decoder.decodeInlineElement(getDescriptor(), index).decodeInt()));
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, Object obj, boolean checkIndex) {
        readElement(decoder, index, (UIntArrayBuilder) obj, checkIndex);
    }

    /**
     * Writes only the first size elements, indexes 0 to size - 1; with size 0 nothing is encoded.
     */
    public void writeContent(CompositeEncoder encoder, int[] content, int size) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        int index = 0;
        while (index < size) {
            encoder.encodeInlineElement(getDescriptor(), index).encodeInt(UIntArray.get(content, index));
            index++;
        }
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object obj, int size) {
        writeContent(encoder, ((UIntArray) obj).unboxImpl(), size);
    }
}
