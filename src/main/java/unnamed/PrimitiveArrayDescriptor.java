/*
 * Describes an array of a primitive type, reusing the element descriptor and naming itself after
 * it.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class PrimitiveArrayDescriptor extends ElementDescriptorBase {
    public final String arrayName;

    public PrimitiveArrayDescriptor(SerialDescriptor primitive) {
        super(primitive, null);
        // A descriptor named "Int" yields "IntArray".
        this.arrayName = primitive.getSerialName() + "Array";
    }

    @Override // kotlinx.serialization.descriptors.SerialDescriptor
    public String getSerialName() {
        return this.arrayName;
    }
}
