package unnamed;

import java.util.Queue;

/**
 * Bounded cache of arbitrary objects, each stored under a key object and two indexes.
 * Cache keys are pooled and returned to the pool when their entry is evicted.
 */
public class TileCache {
	// Bounded cache of entries
	public final BoundedCache cache;

	/**
	 * Cache key identifying a cached object by a key object and two indexes.
	 * Instances are pooled to avoid allocations.
	 */
	public static final class CacheKey {
		public Object key;
		public int firstIndex;
		public int secondIndex;

		/**
		 * The pool is shared by every cache and guarded by synchronizing on it in obtain and
		 * recycle.
		 */
		public static final Queue<CacheKey> POOL = QueueUtils.createQueue(0);

		public static CacheKey obtain(final Object key, final int firstIndex, final int secondIndex) {
				CacheKey o;
				synchronized (POOL) {
						o = POOL.poll();
				}
				if (o == null) {
						o = new CacheKey();
				}
				o.init(key, firstIndex, secondIndex);
				return o;
		}

		public final void init(final Object key, final int firstIndex, final int secondIndex) {
				this.key = key;
				this.firstIndex = firstIndex;
				this.secondIndex = secondIndex;
		}

		public void recycle() {
				synchronized (POOL) {
						POOL.offer(this);
				}
		}

		/**
		 * Compares two keys against each other. They are considered "equal" if the first,
		 * second and object indexes are the same.
		 */
		@Override
		public boolean equals(Object otherObject)
		{
			if (otherObject instanceof CacheKey) {
				CacheKey other = (CacheKey) otherObject;
				// The key object must be non-null, since equals and hashCode call into it.
				return (firstIndex == other.firstIndex && secondIndex == other.secondIndex && key.equals(other.key));
			}
			return false;
		}

		@Override
		public int hashCode() {
			// The order of the indexes matters. (first 1, second 2) hashes from 2×31+1 = 63, but
			// (first 2, second 1) from 1×31+2 = 33.
			int result = secondIndex;
			result = 31 * result + firstIndex;
			result = 31 * result + key.hashCode();
			return result;
		}
	}

	/**
	 * Constructor. Creates the tile cache.
	 */
	public TileCache(long maxMemory) {
		// Evicted keys go back to the pool, so a key must not be used once its entry is removed.
		cache = new BoundedCache(maxMemory) {
			@Override public void onEntryRemoved(Object evicted, Object newValue) {
				((CacheKey)evicted).recycle();
			}
		};
	}

	/**
	 * Gets the cached object for the given key. This will be null if the object is not yet
	 * in the cache.
	 *
	 * @param key the key for the object
	 * @param x the x index for the object
	 * @param y the y index for the object
	 */
	public Object get(Object key, int x, int y) {
		CacheKey cacheKey = CacheKey.obtain(key, x, y);
		Object result =  cache.get(cacheKey);
		// The lookup key goes back to the pool immediately, which requires that get never stores
		// it.
		cacheKey.recycle();
		return result;
	}

	/**
	 * Puts the object into the cache under the given key and indexes.
	 *
	 * @param key the key for the object
	 * @param x the x index for the object
	 * @param y the y index for the object
	 * @param value the object to cache
	 */
	public void put(Object key, int x, int y, Object value) {
		CacheKey cacheKey = CacheKey.obtain(key, x, y);
		// This key is not recycled here; the cache owns it until eviction recycles it.
		cache.put(cacheKey, value);
	}
}
