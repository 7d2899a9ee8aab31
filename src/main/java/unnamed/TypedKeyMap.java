/*
 * Abstract read-only view of a map keyed by string-wrapping Key2 objects. Subclasses supply the
 * backing map and lookups. asUnlocked and asLocked pass the result of MapHelpers.toMutableMap on
 * that map into a JsonObjectBuilder; the only difference between them is the flag, false or true.
 * Key2 compares and hashes by its string, so two keys built from the same name find the same
 * entry.
 */
package unnamed;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class TypedKeyMap {
    public abstract Map getMap();

    public abstract boolean containsKey(Key2 key);

    public abstract Object getValue(Key2 key);

    public final JsonObjectBuilder asUnlocked() {
        return new JsonObjectBuilder(MapHelpers.toMutableMap(this.getMap()), false);
    }

    public final TypedKeyMap asLocked() {
        return new JsonObjectBuilder(MapHelpers.toMutableMap(this.getMap()), true);
    }

    public abstract static class KeyBase {
    }

    public static final class Key2 {
        public final String value;

        public Key2(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            this.value = name;
        }

        public final String getValue() {
            return this.value;
        }

        @Override
        public boolean equals(Object other) {
            boolean equal;
            // Equality depends only on the wrapped name, which matches hashCode below; a key never
            // equals a plain String with the same text.
            if (other instanceof Key2) {
                equal = Intrinsics.areEqual(this.value, ((Key2) other).value);
            } else {
                equal = false;
            }

            return equal;
        }

        @Override
        public int hashCode() {
            return this.value.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return this.value;
        }
    }

}
