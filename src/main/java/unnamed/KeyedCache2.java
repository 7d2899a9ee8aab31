/*
 * Cache backed by a plain HashMap, where computeIfAbsent returns a stored non-null value or runs
 * the block and stores its result.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class KeyedCache2 extends KeyedCache {
    public final Map map = new HashMap();

    @Override
    public Object computeIfAbsent(CacheKey key, Function0 block) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(block, "block");
        Object value = get().get(key);
        if (value != null) {
            return value;
        }
        Object computed = block.invoke();
        // If a value was put in the meantime, put returns it and that earlier value wins over the
        // new one.
        Object previous = get().put(key, computed);
        return previous == null ? computed : previous;
    }

    @Override
    public Map get() {
        return this.map;
    }
}
