package unnamed;

import java.util.List;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.CachedNames;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a descriptor to mark it nullable. Everything except the name and b() is delegated to
 * original.
 */
public final class NullableSerialDescriptor
        implements SerialDescriptor, CachedNames {
    public final String serialName;

    public final SerialDescriptor original;

    public final Set cachedNames;

    public NullableSerialDescriptor(SerialDescriptor original) {
        Intrinsics.checkNotNullParameter(original, "original");
        this.original = original;
        // Appends "?" to the original name, e.g. "Foo" becomes "Foo?", so it differs from the
        // non-nullable name.
        this.serialName = original.i() + '?';
        this.cachedNames = SerialNamesUtil.cachedSerialNames(original);
    }

    @Override
    public Set a() {
        return this.cachedNames;
    }

    @Override
    public boolean b() {
        // Always true, whatever the wrapped descriptor reports.
        return true;
    }

    @Override
    public int c(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.original.c(name);
    }

    @Override
    public SerialKind d() {
        return this.original.d();
    }

    @Override
    public int e() {
        return this.original.e();
    }

    /**
     * Equality depends only on the wrapped descriptor, so two wrappers of equal originals are
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NullableSerialDescriptor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.original, ((NullableSerialDescriptor) other).original)) {
            return false;
        }
        return true;
    }

    @Override
    public String f(int index) {
        return this.original.f(index);
    }

    @Override
    public List g(int index) {
        return this.original.g(index);
    }

    @Override
    public List getAnnotations() {
        return this.original.getAnnotations();
    }

    @Override
    public SerialDescriptor h(int index) {
        return this.original.h(index);
    }

    @Override
    public int hashCode() {
        // Multiplying by 31 keeps this hash consistent with equals while differing from the
        // original's own hash.
        return this.original.hashCode() * 31;
    }

    @Override
    public String i() {
        return this.serialName;
    }

    @Override
    public boolean isInline() {
        return this.original.isInline();
    }

    @Override
    public boolean j(int index) {
        return this.original.j(index);
    }

    public final SerialDescriptor getOriginal() {
        return this.original;
    }

    @Override
    @NotNull
    public String toString() {
        return this.original + "?";
    }
}
