/*
 * Shared pool of 4096-byte arrays, built with 128 as its constructor argument; callers borrow and
 * recycle arrays through it.
 */
package unnamed;

import io.ktor.utils.io.pool.ObjectPool;

public abstract class BufferPools {
    public static final ObjectPool pool = new CapacityObjectPool(128){

        @Override
        public byte[] createInstance() {
            return new byte[4096];
        }
    };

    public static final ObjectPool getPool() {
        return pool;
    }
}
