package unnamed;

import kotlinx.coroutines.Waiter;

/**
 * Waiter that forwards cancellation to the wrapped coroutine waiter.
 */
public final class WaiterDelegate implements Waiter {
    public final kotlinx.coroutines.b delegate;

    public WaiterDelegate(kotlinx.coroutines.b delegate) {
        this.delegate = delegate;
    }

    /**
     * Passes the segment and index through unchanged to the wrapped waiter.
     */
    @Override
    public void a(WaiterSegment segment, int index) {
        delegate.a(segment, index);
    }
}
