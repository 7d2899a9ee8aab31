package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Passes every call straight to delegate, which can be swapped later with k and read with j.
 */
public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(final Timeout delegate) {
        super();
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public Timeout a() {
        return this.delegate.a();
    }

    @Override
    public Timeout b() {
        return this.delegate.b();
    }

    @Override
    public long c() {
        return this.delegate.c();
    }

    @Override
    public Timeout d(final long n) {
        return this.delegate.d(n);
    }

    @Override
    public boolean e() {
        return this.delegate.e();
    }

    @Override
    public void f() throws InterruptedIOException {
        this.delegate.f();
    }
    @Override
    public Timeout g(final long timeout, final TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        return this.delegate.g(timeout, unit);
    }
    @Override
    public long h() {
        return this.delegate.h();
    }

    public final Timeout j() {
        return this.delegate;
    }

    /**
     * Returns this so calls can be chained. Only calls made after the swap reach the new delegate.
     */
    public final ForwardingTimeout k(final Timeout delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
        return this;
    }
}
