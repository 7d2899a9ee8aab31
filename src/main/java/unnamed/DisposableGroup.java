/*
 * Holds disposables so they can all be disposed together. The DisposableList is created lazily,
 * and every access to it goes through synchronized(this). add, delete and remove check the
 * volatile disposed flag once without the lock and again inside it. dispose sets the flag and
 * detaches the list under the lock, then disposes the members outside it through disposeAll.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a group of disposables that can be disposed at once. Disposing the group
 * will dispose the disposables added to it and all future disposables added will be
 * immediately disposed as well.
 */
public final class DisposableGroup implements Disposable, DisposableContainer {

    /**
     * Created on the first successful add and set back to null by dispose.
     */
    public DisposableList resources;

    public volatile boolean disposed;

    @Override
    public boolean remove(Disposable d) {
        // Unlike delete, remove also disposes the item, but only when it was actually in the
        // group.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable d) {
        NullChecks.requireNonNull(d, "disposable is null");
        if (disposed) {
            d.dispose();
            return false;
        }
        synchronized (this) {
            // Checked again under the lock, because dispose may have run between the unlocked
            // check and acquiring the monitor.
            if (disposed) {
                d.dispose();
                return false;
            }

            DisposableList set = resources;
            if (set == null) {
                set = new DisposableList();
                resources = set;
            }

            set.add(d);
        }

        return true;
    }

    @Override
    public boolean delete(Disposable disposable) {
        NullChecks.requireNonNull(disposable, "disposables is null");
        // delete never disposes the item; once the group is disposed it returns false because the
        // list has been detached.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            DisposableList set = resources;
            if (set != null && set.remove(disposable)) {
                return true;
            }
        }
        return false;
    }

    public void disposeAll(DisposableList resources) {
        if (resources == null) {
            return;
        }
        List errors = null;
        for (Object o : resources.values()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    ErrorReporter.report(ex);
                    // Each failure is reported and collected while the remaining members are still
                    // disposed. Afterwards a single error is rethrown through
                    // ExceptionUtils.wrapOrThrow, and several are thrown together as
                    // CompositeErrors.
                    if (errors == null) {
                        errors = new ArrayList();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionUtils.wrapOrThrow((Throwable) errors.get(0));
            }
            throw new CompositeErrors(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        DisposableList set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }

        // Runs outside the lock, so the members' dispose calls never execute while the group's
        // monitor is held.
        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
