package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The data indexes of the list cells bound while the user scrolled fast, in the order first seen.
 */
public abstract class ItemTracker {

    public static final Set<Integer> trackedIndexes = new LinkedHashSet<Integer>();

    public static synchronized void track(final int index) {
        trackedIndexes.add(index);
    }
}
