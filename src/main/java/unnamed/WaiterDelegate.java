/*
 * Adapts a CancellableContinuationImpl to the Waiter interface: its only method passes the segment
 * and index straight through to the continuation's own invokeOnCancellation.
 */
package unnamed;

import kotlinx.coroutines.Waiter;

/**
 * Waiter that forwards cancellation to the wrapped coroutine waiter.
 */
public final class WaiterDelegate implements Waiter {
    public final kotlinx.coroutines.CancellableContinuationImpl delegate;

    public WaiterDelegate(kotlinx.coroutines.CancellableContinuationImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void invokeOnCancellation(WaiterSegment segment, int index) {
        delegate.invokeOnCancellation(segment, index);
    }
}
