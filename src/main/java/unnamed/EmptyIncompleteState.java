/*
 * Represents a coroutine job state that has no handler list and reports only whether it is active;
 * toString shows Empty{Active} or Empty{New}.
 */
package unnamed;

import kotlinx.coroutines.Incomplete;

public final class EmptyIncompleteState implements Incomplete {
    public final boolean active;

    public EmptyIncompleteState(boolean active) {
        super();
        this.active = active;
    }

    @Override
    public l32 getList() {
        return null;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Empty{").append(this.isActive() ? "Active" : "New").append('}').toString();
    }

}
