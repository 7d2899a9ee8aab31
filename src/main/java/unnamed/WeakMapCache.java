/*
 * Holds one process-wide WeakHashMap, whose entries can vanish once their keys are no longer
 * strongly reachable.
 */
package unnamed;

import java.util.WeakHashMap;

public final class WeakMapCache {
    public static final WeakMapCache INSTANCE = new WeakMapCache();
    public static final WeakHashMap cache = new WeakHashMap();

    public final WeakHashMap getCache() {
        return cache;
    }
}
