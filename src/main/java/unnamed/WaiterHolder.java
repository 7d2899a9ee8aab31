/*
 * Holds one coroutine Waiter reference that never changes and prints it as WaiterEB(...).
 */
package unnamed;

import kotlinx.coroutines.Waiter;

public final class WaiterHolder {
    public final Waiter waiter;

    public WaiterHolder(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + this.waiter + ')';
    }
}
