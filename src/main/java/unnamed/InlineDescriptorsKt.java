/*
 * Recognizes descriptors of the unsigned inline types by comparing them with descriptors taken
 * from built-in serializers. Both checks require isInline() before comparing.
 */
package unnamed;

import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class InlineDescriptorsKt {
    /**
     * Built once when the class loads, from four serializers' descriptors; contains relies on
     * descriptor equality.
     */
    public static final Set inlineDescriptors = Sets2.setOf(new SerialDescriptor[]{BuiltinSerializers.serializer(UnsignedInt.Companion).getDescriptor(), BuiltinSerializers.serializer(ULongSerializer.Companion).getDescriptor(),
        BuiltinSerializers.serializer(UByteSerializer.Companion).getDescriptor(), BuiltinSerializers.serializer(UShortSerializer.Companion).getDescriptor()});

    public static final boolean isInlineUInt(SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        // Matches one descriptor only, while isInlineUnsignedType accepts any descriptor in the
        // whole set.
        return serialDescriptor.isInline() && Intrinsics.areEqual(serialDescriptor, UIntDescriptor.getDescriptor());
    }

    public static final boolean isInlineUnsignedType(SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        return serialDescriptor.isInline() && inlineDescriptors.contains(serialDescriptor);
    }
}
