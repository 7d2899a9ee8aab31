package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Provides immutable Set primitives.
 *
 */
public abstract class ImmutableSets {
    /**
     * Returns an unmodifiable Set containing the given elements.
     *
     * @param keys Elements of the Set, none of them null.
     * @return An unmodifiable Set containing the keys.
     * @throws IllegalArgumentException If two of the elements are the same.
     */
    public static Set toUnmodifiableSet(Object[] keys) {
        // The set is presized to the key count. An empty array yields an empty unmodifiable set.
        HashSet set = new HashSet<>(keys.length);
        for (Object key : keys) {
            Objects.requireNonNull(key);
            // A repeat, judged by equals, aborts the whole call, so no partial set is ever
            // returned.
            if (!set.add(key)) {
                throw new IllegalArgumentException("duplicate element: " + key);
            }
        }

        return Collections.unmodifiableSet(set);
    }
}
