/*
 * Exposes the element names of a kotlinx SerialDescriptor as a set, built by ElementNameSets after
 * a null check.
 */
package unnamed;

import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class SerialDescriptorNames {
    public static final Set getElementNames(SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        return ElementNameSets.of(serialDescriptor);
    }
}
