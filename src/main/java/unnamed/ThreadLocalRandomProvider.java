/*
 * A random source backed by the current thread's ThreadLocalRandom, fetched again on each call so
 * that each thread uses its own generator.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomBase {
    @Override
    public int nextInt2(int from, int until) {
        // The draw includes from and excludes until; until must be greater than from.
        return ThreadLocalRandom.current().nextInt(from, until);
    }
    
    @Override
    public Random getRandom() {
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue((Object)current, "current(...)");
        return (Random)current;
    }
}
