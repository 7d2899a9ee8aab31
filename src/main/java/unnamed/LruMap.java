/*
 * Wraps a LinkedHashMap built in access order, so get and put move an entry to the end and
 * entries() runs from the least to the most recently used. Nothing is evicted automatically;
 * entries leave only through remove.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class LruMap {

    public final LinkedHashMap cache;

    public LruMap(int initialCapacity, float loadFactor) {
        this.cache = new LinkedHashMap(initialCapacity, loadFactor, true);
    }

    public final Object get(Object key) {
        // Keys and values must not be null; the checks throw before the map is touched.
        Intrinsics.checkNotNullParameter(key, "key");
        return this.cache.get(key);
    }

    public final Set entries() {
        Set set = this.cache.entrySet();
        Intrinsics.checkNotNullExpressionValue(set, "map.entries");
        return set;
    }

    public final boolean isEmpty() {
        return this.cache.isEmpty();
    }

    public final Object put(Object key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        return this.cache.put(key, value);
    }

    public final Object remove(Object key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.cache.remove(key);
    }
}
