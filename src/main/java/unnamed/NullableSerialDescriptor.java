/*
 * Marks a wrapped SerialDescriptor as nullable. The serial name gains a trailing '?' and
 * isNullable is true. Every other query forwards to the wrapped descriptor. Equality and hashing
 * depend only on the wrapped descriptor, so wrappers of equal originals are equal.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.CachedNames;

import org.jetbrains.annotations.NotNull;

public final class NullableSerialDescriptor
        implements SerialDescriptor, CachedNames {
    public final String serialName;

    public final SerialDescriptor original;

    public final Set cachedNames;

    public NullableSerialDescriptor(SerialDescriptor original) {
        Intrinsics.checkNotNullParameter(original, "original");
        this.original = original;
        // Example: an original named "Point" gives "Point?".
        this.serialName = original.getSerialName() + '?';
        // Serial names are computed once from the original and reused by getSerialNames.
        this.cachedNames = SerialNamesUtil.cachedSerialNames(original);
    }

    @Override
    public Set getSerialNames() {
        return this.cachedNames;
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public int getElementIndex(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.original.getElementIndex(name);
    }

    @Override
    public SerialKind getKind() {
        return this.original.getKind();
    }

    @Override
    public int getElementsCount() {
        return this.original.getElementsCount();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NullableSerialDescriptor)) {
            return false;
        }
        // Comparing originals is enough because serialName is derived from the original.
        if (!Intrinsics.areEqual(this.original, ((NullableSerialDescriptor) other).original)) {
            return false;
        }
        return true;
    }

    @Override
    public String getElementName(int index) {
        return this.original.getElementName(index);
    }

    @Override
    public List getElementAnnotations(int index) {
        return this.original.getElementAnnotations(index);
    }

    @Override
    public List getAnnotations() {
        return this.original.getAnnotations();
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return this.original.getElementDescriptor(index);
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 keeps the value consistent with equals while differing from the
        // original's own hash.
        return this.original.hashCode() * 31;
    }

    @Override
    public String getSerialName() {
        return this.serialName;
    }

    @Override
    public boolean isInline() {
        return this.original.isInline();
    }

    @Override
    public boolean isElementOptional(int index) {
        return this.original.isElementOptional(index);
    }

    public final SerialDescriptor getOriginal() {
        return this.original;
    }

    @Override
    @NotNull
    public String toString() {
        // Uses the original's toString rather than serialName, then appends "?".
        return this.original + "?";
    }
}
