/*
 * Holds one shared ObjectPool, created when the class loads and returned by getPool.
 */
package unnamed;

import io.ktor.utils.io.pool.ObjectPool;

public abstract class ObjectPools {
    public static final ObjectPool pool = new DefaultObjectPool(0, 0, null, 7, null);

    public static final ObjectPool getPool() {
        return pool;
    }
}
