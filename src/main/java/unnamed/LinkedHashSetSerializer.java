/*
 * Collection serializer for LinkedHashSet that uses a LinkedHashSet as its own builder. Decoding
 * starts from an empty set, adds each element in arrival order and returns that same set, so
 * element order is kept and duplicates collapse. An existing Set becomes a builder by reuse when
 * it is already a LinkedHashSet, and otherwise by copying.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class LinkedHashSetSerializer
extends ListSerializerBase {
    public final SerialDescriptor descriptor;

    public LinkedHashSetSerializer(KSerializer eSerializer) {
        super(eSerializer);
        Intrinsics.checkNotNullParameter(eSerializer, "eSerializer");
        // Wraps the element descriptor, so the set is described in terms of its elements.
        this.descriptor = new LinkedHashSetDescriptor(eSerializer.getDescriptor());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    public int getSize(LinkedHashSet linkedHashSet) {
        Intrinsics.checkNotNullParameter(linkedHashSet, "<this>");
        return linkedHashSet.size();
    }

    public void writeSizeHint(LinkedHashSet linkedHashSet, int size) {
        // No pre-sizing is done; the size hint is ignored.
        Intrinsics.checkNotNullParameter(linkedHashSet, "<this>");
    }

    public void writeElement(LinkedHashSet linkedHashSet, int index, Object element) {
        Intrinsics.checkNotNullParameter(linkedHashSet, "<this>");
        // The index is ignored and position follows insertion order; a duplicate leaves the size
        // unchanged, e.g. inputs 1, 1, 2 give a set of size 2 ordered 1, 2.
        linkedHashSet.add(element);
    }

    public LinkedHashSet toLinkedSet(Set set) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        LinkedHashSet linkedSet;
        if (set instanceof LinkedHashSet) {
            linkedSet = (LinkedHashSet) set;
        } else {
            linkedSet = null;
        }
        // A reused LinkedHashSet is the caller's own object, so later inserts change it; other
        // sets, e.g. a HashSet, are copied in their iteration order.
        return linkedSet == null ? new LinkedHashSet(set) : linkedSet;
    }

    public Set toSet(LinkedHashSet linkedHashSet) {
        Intrinsics.checkNotNullParameter(linkedHashSet, "<this>");
        // No conversion is done; the builder itself is the result.
        return linkedHashSet;
    }

    @Override
    public LinkedHashSet builder() {
        return new LinkedHashSet();
    }

    @Override
    public int builderSize(Object builder) {
        return this.getSize((LinkedHashSet) builder);
    }

    @Override
    public void checkCapacity(Object builder, int size) {
        this.writeSizeHint((LinkedHashSet) builder, size);
    }

    @Override
    public Object toBuilder(Object collection) {
        return this.toLinkedSet((Set) collection);
    }

    @Override
    public Object toResult(Object builder) {
        return this.toSet((LinkedHashSet) builder);
    }

    @Override
    public void insert(Object builder, int index, Object element) {
        this.writeElement((LinkedHashSet) builder, index, element);
    }

}
