/*
 * kotlinx.serialization serializer for sets held as HashSet. The Object-typed overrides required
 * by ListSerializerBase cast their argument and forward to the typed overloads below. A HashSet
 * serves as both the decoding builder and the result, so no final copy is made, and the descriptor
 * wraps the element descriptor.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class HashSetSerializer extends ListSerializerBase {

    public final SerialDescriptor descriptor;

    public HashSetSerializer(KSerializer eSerializer) {
        super(eSerializer);
        Intrinsics.checkNotNullParameter(eSerializer, "eSerializer");
        this.descriptor = new HashSetDescriptor(eSerializer.getDescriptor());
    }

    @Override
    public int sizeOf(Object builder) {
        return sizeOf((HashSet) builder);
    }

    @Override
    public void ensureCapacity(Object builder, int size) {
        ensureCapacity((HashSet) builder, size);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public Object toBuilder(Object collection) {
        return toBuilder((Set) collection);
    }

    @Override
    public Object toResult(Object builder) {
        return toResult((HashSet) builder);
    }

    @Override
    public void addElement(Object builder, int index, Object element) {
        addElement((HashSet) builder, index, element);
    }

    /**
     * Nothing is pre-sized; only the null check runs.
     */
    public void ensureCapacity(HashSet hashSet, int size) {
        Intrinsics.checkNotNullParameter(hashSet, "<this>");
    }

    /**
     * The index is ignored, and an element equal to one already added is dropped, so duplicates in
     * the input collapse.
     */
    public void addElement(HashSet hashSet, int i, Object obj) {
        Intrinsics.checkNotNullParameter(hashSet, "<this>");
        hashSet.add(obj);
    }

    @Override
    public HashSet createBuilder() {
        return new HashSet();
    }

    public Set toResult(HashSet setBuilder) {
        Intrinsics.checkNotNullParameter(setBuilder, "<this>");
        // The builder itself is the result, with no copy.
        return setBuilder;
    }

    public int sizeOf(HashSet hashSet) {
        Intrinsics.checkNotNullParameter(hashSet, "<this>");
        return hashSet.size();
    }

    public HashSet toBuilder(Set setResult) {
        Intrinsics.checkNotNullParameter(setResult, "<this>");
        // An existing HashSet is reused as the builder without copying; any other Set is copied
        // into a new HashSet.
        HashSet hashSet = setResult instanceof HashSet ? (HashSet) setResult : null;
        return hashSet == null ? new HashSet(setResult) : hashSet;
    }
}
