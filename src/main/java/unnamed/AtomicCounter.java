/*
 * Wraps an AtomicInteger so that a count can be shared across threads; increment and decrement
 * return the new value, and getAndIncrement returns the old one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicCounter {
    public final AtomicInteger value;

    public AtomicCounter(int initialValue) {
        this.value = new AtomicInteger(initialValue);
    }

    public final int decrement() {
        return this.value.decrementAndGet();
    }

    public final int get() {
        return this.value.get();
    }

    public final int getAndIncrement() {
        return this.value.getAndIncrement();
    }

    public final int increment() {
        return this.value.incrementAndGet();
    }
}
