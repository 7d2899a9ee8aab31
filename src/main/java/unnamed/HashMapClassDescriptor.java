/*
 * Describes a Kotlin HashMap for kotlinx.serialization, built from the descriptors of its key and
 * value types.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class HashMapClassDescriptor extends MapDescriptorBase {
   public HashMapClassDescriptor(SerialDescriptor keyDesc, SerialDescriptor valueDesc) {
      super("kotlin.collections.HashMap", keyDesc, valueDesc, null);
   }
}
