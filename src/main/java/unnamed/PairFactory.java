/*
 * Builds a Kotlin Pair from the two values, in the order given.
 */
package unnamed;

import kotlin.Pair;

public abstract class PairFactory {
    public static final Pair pairOf(Object first, Object second) {
        return new Pair(first, second);
    }
}
