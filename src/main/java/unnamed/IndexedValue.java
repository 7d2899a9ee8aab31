/*
 * Immutable pair of an int index and a value with value-based equality: two instances are equal
 * when their indexes match and their values are equal or both null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * A value paired with its index.
 */
public final class IndexedValue<T> {

    public final int index;
    public final T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public final int getIndex() {
        return index;
    }

    public final T getValue() {
        return value;
    }

    @Override
    @NotNull
    public String toString() {
        return "IndexedValue(index=" + index + ", value=" + value + ')';
    }

    @Override
    public int hashCode() {
        // Computed as index times 31 plus the value's hash, using 0 for a null value; index 2 with
        // a null value hashes to 62.
        return ((Integer) this.index).hashCode() * 31 + (this.value == null ? 0 : this.value.hashCode());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IndexedValue)) {
            return false;
        } else {
            IndexedValue otherValue = (IndexedValue) other;
            if (this.index != otherValue.index) {
                return false;
            } else {
                return Intrinsics.areEqual(this.value, otherValue.value);
            }
        }
    }
}
