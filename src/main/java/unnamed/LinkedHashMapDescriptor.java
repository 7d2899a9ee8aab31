/*
 * Describes a LinkedHashMap for serialization by passing its serial name and the key and value
 * descriptors to the map-like base.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class LinkedHashMapDescriptor extends MapLikeDescriptor {
    public LinkedHashMapDescriptor(SerialDescriptor keyDesc, SerialDescriptor valueDesc) {
        super("kotlin.collections.LinkedHashMap", keyDesc, valueDesc, null);
    }
}
