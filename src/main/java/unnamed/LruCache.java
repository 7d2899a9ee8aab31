/*
 * Lazily loads values by key into an access-ordered LinkedHashMap and evicts the least recently
 * used entry once the size passes maxSize. Evicted values are handed to onEvict.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class LruCache extends LinkedHashMap {
    public final Function1 onEvict;

    public final int maxSize;

    public final Function1 supplier;

    public LruCache(Function1 supplier, Function1 close, int maxSize) {
        // The true flag orders entries by access, so every get moves its key to the youngest end.
        super(10, 0.75f, true);
        this.supplier = supplier;
        this.onEvict = close;
        this.maxSize = maxSize;
    }

    public Set getEntries() {
        return super.entrySet();
    }

    public Set getKeys() {
        return super.keySet();
    }

    public int getSize() {
        return super.size();
    }

    public Collection getValues() {
        return super.values();
    }

    @Override
    public final Set entrySet() {
        return getEntries();
    }

    @Override
    public Object get(Object k) {
        // A zero capacity disables caching entirely
        if (maxSize == 0) {
            return this.supplier.invoke(k);
        }
        Object value;
        synchronized (this) {
            value = super.get(k);
            // A null value is treated as missing, so a supplier that returns null is called again
            // on every lookup.
            if (value == null) {
                value = supplier.invoke(k);
                // put can trigger removeEldestEntry, and it does so inside the synchronized block.
                put(k, value);
            }
        }
        return value;
    }

    @Override
    public final Set keySet() {
        return getKeys();
    }

    @Override
    public boolean removeEldestEntry(Map.Entry entry) {
        boolean evict = size() > maxSize;
        if (evict) {
            onEvict.invoke(entry.getValue());
        }
        return evict;
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection values() {
        return getValues();
    }
}
