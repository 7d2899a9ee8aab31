package jp.talveren.assetloader.cache;

import android.util.LruCache;

/**
 * Memory cache keyed by resource address, least recently used entries evicted first. Its budget is
 * an eighth of the VM's memory in kilobytes; getSizeOf gives an entry's share of it.
 */
public abstract class Cache {

    private final LruCache<String, Object> entries;

    public Cache() {
        entries = new LruCache<String, Object>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Object value) {
                return Math.max(1, getSizeOf(value));
            }
        };
    }

    public abstract int getSizeOf(Object value);

    public Object get(String key) {
        return entries.get(key);
    }

    public void put(String key, Object value) {
        entries.put(key, value);
    }

    public boolean contains(String key) {
        return entries.get(key) != null;
    }

    public void remove(String key) {
        entries.remove(key);
    }

    public void clear() {
        entries.evictAll();
    }
}
