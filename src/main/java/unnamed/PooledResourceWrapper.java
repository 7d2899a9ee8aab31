/*
 * Wraps a Glide Resource in a pooled holder whose recycling can be held back by a lock. obtain
 * takes a wrapper from a thread-safe pool of 20 entries, marks it locked and points it at the
 * resource. get, getSize and getResourceClass forward to that resource. A recycle while locked
 * only records the request; unlock then carries it out, recycling the inner resource and returning
 * the wrapper to the pool.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.pool.FactoryPools;

public final class PooledResourceWrapper implements Resource, FactoryPools.Poolable {
    public static final Pools.Pool POOL = FactoryPools.threadSafe(20, new FactoryPools.Factory() {
        @Override
        public PooledResourceWrapper create() {
            return new PooledResourceWrapper();
        }
    });
    public final ReleaseGuard stateVerifier = ReleaseGuard.newInstance();
    public Resource resource;
    public boolean locked;
    public boolean recycled;

    public static PooledResourceWrapper obtain(Resource resource) {
        // An empty pool makes its factory build a new wrapper, so the check does not fail here.
        PooledResourceWrapper wrapper = (PooledResourceWrapper) Preconditions2.checkNotNull((PooledResourceWrapper) POOL.acquire());
        wrapper.init(resource);
        return wrapper;
    }

    public final void init(Resource resource) {
        this.recycled = false;
        this.locked = true;
        this.resource = resource;
    }

    /**
     * Dropping the reference means an idle pooled wrapper keeps no resource alive.
     */
    private void reset() {
        this.resource = null;
        POOL.release(this);
    }

    @Override
    public Object get() {
        return this.resource.get();
    }

    // While locked, recycling is deferred until unlock().
    @Override
    public synchronized void recycle() {
        this.stateVerifier.checkNotRecycled();
        this.recycled = true;
        if (!this.locked) {
            this.resource.recycle();
            reset();
        }
    }

    public synchronized void unlock() {
        this.stateVerifier.checkNotRecycled();
        if (this.locked) {
            this.locked = false;
            if (this.recycled) {
                // Re-enters recycle, now unlocked, so the inner resource is recycled and the
                // wrapper goes back to the pool.
                recycle();
                return;
            }
            return;
        }
        // A second unlock without a new init throws.
        throw new IllegalStateException("Already unlocked");
    }

    @Override
    public ReleaseGuard getVerifier() {
        return this.stateVerifier;
    }

    @Override
    public int getSize() {
        return this.resource.getSize();
    }

    @Override
    public Class getResourceClass() {
        return this.resource.getResourceClass();
    }
}
