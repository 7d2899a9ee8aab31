/*
 * Wraps a provider so its value is created once and then shared, using double-checked locking.
 * After the first computation the delegate is dropped. ensureSingleton avoids wrapping a provider
 * twice.
 */
package unnamed;

import java.util.Objects;

import dagger.Lazy;
import dagger.internal.Provider;

public final class SingletonProvider implements Provider, Lazy {
    /**
     * Sentinel meaning not yet computed, so a null result is cached like any other value.
     */
    public static final Object UNSET = new Object();
    /**
     * volatile lets the unlocked read see a fully published value.
     */
    public volatile Object cached = UNSET;
    public volatile Provider delegate;

    public SingletonProvider(Provider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        Object obj = this.cached;
        Object object = UNSET;
        if (obj == object) {
            synchronized (this) {
                // Read again under the lock, because another thread may have finished the
                // computation while this one waited.
                obj = this.cached;
                if (obj == object) {
                    obj = this.delegate.get();
                    // If delegate.get() called back into this provider and cached a result, cached
                    // is no longer UNSET; a different object throws, while the same one is kept.
                    this.cached = SingletonProvider.checkReentry(this.cached, obj);
                    // Releasing the delegate lets its objects be collected; cached never returns
                    // to UNSET, so it is not needed again.
                    this.delegate = null;
                }
            }
            return obj;
        }
        return obj;
    }

    private static Object checkReentry(Object current, Object next) {
        if (current != UNSET) {
            if (current != next) {
                throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + next + ". This is likely due to a circular dependency.");
            }
            return next;
        }
        return next;
    }

    public static Provider ensureSingleton(Provider provider) {
        // A null provider throws NullPointerException.
        Objects.requireNonNull(provider);
        if (provider instanceof SingletonProvider) {
            return provider;
        }
        return new SingletonProvider(provider);
    }
}
