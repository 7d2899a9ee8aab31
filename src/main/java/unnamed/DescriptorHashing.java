/*
 * Computes an int hash for a serial descriptor in the multiply-by-31 polynomial style. It folds in
 * the serial name and the type-parameter array first, then two separate running hashes over the
 * children: one of their names and one of their kinds.
 */
package unnamed;

import java.util.Arrays;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class DescriptorHashing {
    // Combines the serial name, the type parameters, the element names and the element kinds.
    public static final int computeHash(SerialDescriptor serialDescriptor, SerialDescriptor[] typeParams) {
        NullChecks.checkNotNullParameter(serialDescriptor, "<this>");
        NullChecks.checkNotNullParameter(typeParams, "typeParams");
        // Gives hash(name) times 31 plus Arrays.hashCode(typeParams), then multiplies again by 31
        // to make room for the names hash added below.
        int hashCode = ((serialDescriptor.getSerialName().hashCode() * 31) + Arrays.hashCode(typeParams)) * 31;
        Iterable<SerialDescriptor> children = DescriptorChildren.children(serialDescriptor);
        int kindsHash = 1;
        int namesHash = 1;
        // The children are iterated twice, once for names and once for kinds, so the Iterable must
        // support repeated iteration; a null name or kind adds 0.
        for (SerialDescriptor child : children) {
            int shiftedNames = namesHash * 31;
            String serialName = child.getSerialName();
            namesHash = shiftedNames + (serialName != null ? serialName.hashCode() : 0);
        }
        int combined = hashCode + namesHash;
        for (SerialDescriptor child : children) {
            int shiftedKinds = kindsHash * 31;
            DescriptorKind kind = child.getKind();
            kindsHash = shiftedKinds + (kind != null ? kind.hashCode() : 0);
        }
        // With no children, both running hashes stay 1, so the result is (h + 1) * 31 + 1, where h
        // is the value computed on the first line.
        return (combined * 31) + kindsHash;
    }
}
