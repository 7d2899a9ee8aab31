/*
 * Wraps a ByteBuffer and a release function in an ObjectPool made by createPool, borrows a
 * PooledBuffer from it and returns that buffer together with its pool as a ByteBuffer2.
 */
package unnamed;

import io.ktor.utils.io.pool.ObjectPool;

import java.nio.ByteBuffer;

import kotlin.jvm.functions.Function1;

public abstract class ByteBufferPools {
    public static final ByteBuffer2 acquireInstance(ByteBuffer bb, Function1 release) {
        Intrinsics.checkNotNullParameter(bb, "bb");
        Intrinsics.checkNotNullParameter(release, "release");
        ObjectPool objectPool = createPool(bb, release);
        PooledBuffer instance = (PooledBuffer)objectPool.borrow();
        // resetForRead runs before wrapping, so the returned ByteBuffer2 already holds the
        // instance in that state.
        instance.resetForRead();
        return new ByteBuffer2(instance, objectPool);
    }

    public static final ObjectPool createPool(ByteBuffer bb, Function1 release) {
        return new ByteBufferPoolEntry(bb, release);
    }
}
