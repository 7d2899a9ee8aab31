/*
 * Holds one coroutine Incomplete state in a final field set at construction.
 */
package unnamed;

import kotlinx.coroutines.Incomplete;

/**
 * Wraps an Incomplete state.
 */
public final class IncompleteHolder {
    public final Incomplete incomplete;

    public IncompleteHolder(Incomplete incomplete) {
        this.incomplete = incomplete;
    }
}
