package jp.talveren.core.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import unnamed.SnapshotIterator;

/**
 * ArrayList implementation which is safe for concurrency
 * <p>
 * A spare array is pooled to hold the snapshots taken for iteration, to improve
 * CPU/memory usage.
 *
 * @param <E> The element type
 */

@SuppressWarnings("unused")
public class SafeConcurrentList<E> extends ArrayList<E> {

    /**
     * Guards every read and write below. Locking on the list object itself does not exclude these
     * methods; only this lock does.
     */
    private final transient Object lock = new Object();
    // the spare array is replaced while holding the private lock
    private transient volatile E[] spareArray;

    /**
     * Returns the lock of the specified list; used by the snapshot iterator.
     */
    public static Object lockOf(SafeConcurrentList list) {
        // Lets the snapshot iterator hold the same lock as the list methods.
        return list.lock;
    }

    /**
     * Hands an array back to the specified list as a spare; used by the snapshot iterator.
     */
    public static void recycleArray(SafeConcurrentList list, Object[] array) {
        list.keepSpareArray(array);
    }

    /**
     * Returns a copy of the contents of the specified list; used by the snapshot iterator.
     */
    public static Object[] snapshotArray(SafeConcurrentList list) {
        return list.takeSpareArray();
    }

    public SafeConcurrentList() {
        super();
    }

    public SafeConcurrentList(Collection<E> collection) {
        super(collection);
    }

    @Override
    public boolean add(E object) {
        synchronized (lock) {
            return super.add(object);
        }
    }

    @Override
    public void add(int index, E object) {
        synchronized (lock) {
            super.add(index, object);
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        synchronized (lock) {
            return super.addAll(index, collection);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        synchronized (lock) {
            return super.addAll(collection);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    @Override
    public Object clone() {
        synchronized (lock) {
            // Returns a new list with its own lock and no spare array. The copy constructor calls
            // back into toArray under this lock, which works because the monitor is reentrant.
            return new SafeConcurrentList<E>(this);
        }
    }

    @Override
    public boolean contains(Object object) {
        synchronized (lock) {
            return super.contains(object);
        }
    }

    @Override
    public boolean equals(Object o) {
        synchronized (lock) {
            return super.equals(o);
        }
    }

    @Override
    public E get(int i) {
        synchronized (lock) {
            return super.get(i);
        }
    }

    @Override
    public int hashCode() {
        synchronized (lock) {
            return super.hashCode();
        }
    }

    @Override
    public int indexOf(Object object) {
        synchronized (lock) {
            return super.indexOf(object);
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (lock) {
            return super.isEmpty();
        }
    }

    /**
     * Returns a snapshot iterator over the list.
     */
    @Override
    public Iterator<E> iterator() {
        return new SnapshotIterator(this, null);
    }

    @Override
    public int lastIndexOf(Object object) {
        synchronized (lock) {
            return super.lastIndexOf(object);
        }
    }

    @Override
    public E remove(int index) {
        synchronized (lock) {
            return super.remove(index);
        }
    }

    @Override
    public boolean remove(Object object) {
        synchronized (lock) {
            return super.remove(object);
        }
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        synchronized (lock) {
            return super.removeAll(collection);
        }
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        synchronized (lock) {
            return super.retainAll(collection);
        }
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        synchronized (lock) {
            super.removeRange(fromIndex, toIndex);
        }
    }

    /**
     * Removes the first amount elements, so amount must lie in 0..size(). For example, with size 5
     * and amount 2, the old elements 2..4 remain at indices 0..2.
     */
    public void removeFirst(final int amount) {
        synchronized (lock) {
            super.removeRange(0, amount);
        }
    }

    @Override
    public E set(int index, E object) {
        synchronized (lock) {
            return super.set(index, object);
        }
    }

    @Override
    public int size() {
        synchronized (lock) {
            return super.size();
        }
    }

    @Override
    public Object[] toArray() {
        synchronized (lock) {
            return super.toArray();
        }
    }

    @Override
    public <T> T[] toArray(T[] contents) {
        synchronized (lock) {
            return super.toArray(contents);
        }
    }

    /**
     * Copies the list into the spare array, or into a new one if there's no spare. It's the caller
     * responsibility to call {@link #keepSpareArray(Object[])} when we're done with this array.
     * @return The array holding the list contents
     */
    @SuppressWarnings({"unchecked", "SynchronizeOnNonFinalField"})
    private E[] takeSpareArray() {
        final E[] newArray;
        // If the spare's length is at least size, toArray fills it in place and nulls slot [size]
        // when it is longer. For example, with a spare of length 8 and size 5, elements are in
        // 0..4 and slots 5..7 are null. If the spare is too short, a new array is returned. Either
        // way the spare is dropped.
        final int size = size();
        // if we have a spare array lying around, use it
        final E[] spareArray = this.spareArray;
        if (spareArray != null) {
            try {
                // The pool slot is emptied even if copying throws, so an array that has been
                // handed out is not left as the spare.
                newArray = super.toArray(spareArray);
            } finally {
                // just in case there is an exception, clean our "object pool" and release that array
                this.spareArray = null;
            }
        } else {
            // we don't have any array, need to create a new one
            //noinspection MismatchedReadAndWriteOfArray
            newArray = super.toArray((E[]) new Object[size]);
        }
        // The returned array can be longer than the list, so readers must stop at the list size or
        // at the first null slot.
        return newArray;
    }

    /**
     * Keeps the specified array as the spare array. An array will replace the current
     * spare only if there is no spare, or if it is larger than the current spare.
     *
     * @param array An array to keep
     */
    @SuppressWarnings("SynchronizeOnNonFinalField")
    private void keepSpareArray(E[] array) {
        // Only a strictly longer array replaces the spare. A shorter or equal one is dropped
        // without being cleared. A kept array is nulled first so the spare holds no element
        // references.
        synchronized (lock) {
            // this array can become our spare if we don't have a spare right now, or if the
            // current spare is smaller than this array
            if ((this.spareArray == null || this.spareArray.length < array.length)) {
                // and just to be careful, make sure to clean the original array
                // so we can help the GC
                Arrays.fill(array, null);
                this.spareArray = array;
            }
        }
    }
}
