/*
 * A generated descriptor that always reports itself as inline. It equals another
 * InlineSerialDescriptor only when serial name, type parameter descriptors, element count, and
 * each element's serial name and kind all match.
 */
package unnamed;

import java.util.Arrays;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;

public final class InlineSerialDescriptor extends GeneratedDescriptor {
    public final boolean inlineFlag = true;

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InlineSerialDescriptor)) {
            return false;
        }
        boolean sameName = Intrinsics.areEqual(getSerialName(), ((SerialDescriptor) obj).getSerialName());
        if (sameName && ((InlineSerialDescriptor) obj).isInline() && Arrays.equals(getTypeParameterDescriptors(), ((InlineSerialDescriptor) obj).getTypeParameterDescriptors())
                && getElementsCount() == ((SerialDescriptor) obj).getElementsCount()) {
            // Elements are compared pairwise by index, and the first mismatch in name or kind ends
            // the loop with false. Zero elements leaves the result true.
            int size = getElementsCount();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }
                int next = i + 1;
                if (!Intrinsics.areEqual(getElementDescriptor(i).getSerialName(), ((SerialDescriptor) obj).getElementDescriptor(i).getSerialName()) || !Intrinsics.areEqual(getElementDescriptor(i).getKind(), ((SerialDescriptor) obj).getElementDescriptor(i).getKind())) {
                    result = false;
                    break;
                }
                i = next;
            }
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is the parent's hash times 31, so equal parent hashes give equal hashes here.
        return super.hashCode() * 31;
    }

    @Override
    public boolean isInline() {
        return this.inlineFlag;
    }

    /**
     * Name and serializer are checked for null only after the parent constructor has already
     * received them.
     */
    public InlineSerialDescriptor(String str, GeneratedSerializer generatedSerializer) {
        super(str, generatedSerializer, 1);
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(generatedSerializer, "generatedSerializer");
    }
}
