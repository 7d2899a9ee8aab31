package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A disposable container that can hold onto multiple other disposables and dispose them all at once.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * The held disposables; guarded by this instance's lock.
     */
    public List disposables;

    /**
     * Set to true if the Disposable has been disposed.
     */
    public volatile boolean disposed;

    /**
     * Removes and disposes the given disposable if it is part of
     * this Disposable container.
     * @param disposable the disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean delete(Disposable disposable) {
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    /**
     * Adds a Disposable to the container or disposes it if the
     * container has been disposed.
     * @param disposable the Disposable to add, not null
     * @return true if successful, false if this container has been
     * disposed and the Disposable has been disposed
     */
    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List list = disposables;
                    if (list == null) {
                        list = new LinkedList();
                        disposables = list;
                    }
                    list.add(disposable);
                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }

    /**
     * Removes (but does not dispose) the given Disposable if it is part of this
     * container.
     * @param disposable the Disposable to remove, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean remove(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List list = disposables;
            if (list == null || !list.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    public void disposeAll(List list) {
        if (list != null) {
            List errors = null;
            for (Disposable disposable : (List<Disposable>) list) {
                try {
                    disposable.dispose();
                } catch (Throwable ex) {
                    ErrorReporter.report(ex);
                    if (errors == null) {
                        errors = new ArrayList();
                    }
                    errors.add(ex);
                }
            }
            if (errors != null) {
                if (errors.size() == 1) {
                    throw ExceptionUtils.wrap((Throwable)errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List list;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            list = disposables;
            disposables = null;
        }

        disposeAll(list);
    }
}
