/*
 * Builds an unmodifiable set from a copy of a collection's elements.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class UnmodifiableSets {
    public static Set copyToUnmodifiableSet(Collection collection) {
        // Presized to the collection size; duplicate elements collapse into one.
        HashSet<Object> set = new HashSet<Object>(collection.size());
        for (Object element : collection) {
            // A null element throws NullPointerException before anything is returned.
            Objects.requireNonNull(element);
            set.add(element);
        }
        // Wraps the private copy, so later changes to the source collection do not show through.
        return Collections.unmodifiableSet(set);
    }

}
