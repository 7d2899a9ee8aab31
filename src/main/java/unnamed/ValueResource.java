/*
 * Wraps one non-null in-memory value as a Glide resource, reporting a fixed size of 1 and the
 * value's runtime class; recycling releases nothing.
 */
package unnamed;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public abstract class ValueResource<T> implements Resource<T> {
    public final T value;

    public ValueResource(T value) {
        this.value = (T) Preconditions.checkNotNull(value);
    }

    @Override
    public final T get() {
        return this.value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class getResourceClass() {
        return this.value.getClass();
    }

    @Override
    public void recycle() {
    }
}
