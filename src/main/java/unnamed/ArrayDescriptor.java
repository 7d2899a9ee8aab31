/*
 * Describes an array for serialization by wrapping the element descriptor and always reporting the
 * serial name kotlin.Array.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayDescriptor extends CollectionDescriptorBase {
    public ArrayDescriptor(SerialDescriptor serialDescriptor) {
        super(serialDescriptor, null);
        NullChecks.checkNotNullParameter(serialDescriptor, "elementDesc");
    }

    @Override
    public String getSerialName() {
        return "kotlin.Array";
    }
}
