/*
 * Pooled holder of two strings and an AssetCache2 payload. obtain reuses an entry from the shared
 * pool or creates one, and recycle clears it and returns it to the pool.
 */
package unnamed;

public class PooledEntry {

    public static final ObjectPool2 POOL = new ObjectPool2();

    public String key;
    public String value;
    public AssetCache2 payload;

    public static PooledEntry obtain(String key, String value, AssetCache2 payload) {
        PooledEntry entry = (PooledEntry) POOL.acquire();
        if (entry == null) {
            entry = new PooledEntry();
        }
        entry.key = key;
        entry.value = value;
        entry.payload = payload;
        return entry;
    }

    public void recycle() {
        // The fields are cleared before release so that a pooled entry keeps no references.
        this.key = null;
        this.value = null;
        this.payload = null;
        POOL.release(this);
    }
}
