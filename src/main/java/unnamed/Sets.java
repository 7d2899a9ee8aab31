/*
 * Creates an unmodifiable set holding just the given element.
 */
package unnamed;

import java.util.Set;

public abstract class Sets {
	public static Set singleton(Object element) {
		return ImmutableSets.toUnmodifiableSet(new Object[]{element});
	}
}
