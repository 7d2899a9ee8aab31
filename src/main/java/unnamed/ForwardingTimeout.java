/*
 * Wraps another Timeout and forwards every deadline and timeout query or change to it, so results
 * and state changes belong to the delegate rather than this object. j returns the delegate, and k
 * replaces it and returns this wrapper so calls can be chained.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout {
    /**
     * Public and swappable; any call made after k goes to the new delegate.
     */
    public Timeout delegate;

    public ForwardingTimeout(final Timeout delegate) {
        super();
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    /**
     * Returns the delegate's result, not this wrapper, so chained calls continue on the delegate.
     */
    @Override
    public Timeout deadlineNanoTime(final long n) {
        return this.delegate.deadlineNanoTime(n);
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }
    @Override
    public Timeout timeout(final long timeout, final TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // Rejects a null unit before forwarding the call.
        return this.delegate.timeout(timeout, unit);
    }
    @Override
    public long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }

    public final Timeout j() {
        return this.delegate;
    }

    public final ForwardingTimeout k(final Timeout delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
        return this;
    }
}
