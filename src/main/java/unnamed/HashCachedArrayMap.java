/*
 * ArrayMap that caches its hash code. Every mutator overridden here clears the cache before
 * delegating, and hashCode computes the hash again whenever the cache holds 0.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class HashCachedArrayMap<K, V> extends ArrayMap<K, V> {

    public int hashCache;

    @Override
    public void clear() {
        hashCache = 0;
        super.clear();
    }

    @Override
    public void g(SimpleArrayMap<? extends K, ? extends V> map) {
        hashCache = 0;
        super.putAll(map);
    }

    @Override
    public V h(int index) {
        hashCache = 0;
        return super.removeAt(index);
    }

    @Override
    public int hashCode() {
        int result = hashCache;
        // Zero means "not cached", so a map whose real hash is 0 recomputes it on every call.
        if (result == 0) {
            return hashCache = super.hashCode();
        }
        return result;
    }

    @Override
    public V i(int index, V value) {
        hashCache = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K key, V value) {
        hashCache = 0;
        return super.put(key, value);
    }
}
