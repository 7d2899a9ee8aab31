package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable container that holds a single value, which is released once when disposed.
 * @param <T> the value type held.
 */
public abstract class ValueReleaseDisposable<T> extends AtomicReference<Object> implements Disposable {

    private static final long serialVersionUID = 6537757548749041217L;

    public ValueReleaseDisposable(T value) {
        super(io.reactivex.internal.functions.ObjectHelper.requireNonNull(value, "value is null"));
    }
    
    /**
     * The action to perform on the value being released.
     * @param value the value in a non-null state.
     */
    public abstract void onValueReleased(T value);

    @Override
    public final void dispose() {
        // The plain get skips the write once disposed; getAndSet lets only one caller take the
        // value, so onValueReleased runs at most once.
        Object o = get();
        if (o != null) {
            @SuppressWarnings("unchecked")
            T t = (T)getAndSet(null);
            if (t != null) {
                onValueReleased(t);
            }
        }
    }

    public final boolean isDisposed() {
        // Disposed once the value was swapped to null.
        return get() == null;
    }
}
