package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * An implementation of {@link java.util.List List} intended to avoid potential
 * ConcurrentModificationExceptions by synchronizing read and write operations
 * on a final lock. As with other {@link java.util.Collection Collections}, care
 * should be taken when several List operations are required in sequence on the
 * same list.
 * <p>
 * SyncArrayList.lock can be used to group several operations:
 *
 * <pre>
 * final SyncArrayList sa = new SyncArrayList();
 *
 * synchronized (sa.lock) {
 *     sa.clear();
 *     sa.addAll(other);
 * }
 * </pre>
 * <p>
 * The iterator works on a snapshot of the list taken when it is created, so
 * other threads may change the list while it is iterated.
 */
public class SyncArrayList extends ArrayList {

    private static final long serialVersionUID = 1L;

    /**
     * object on which synchronized access happens
     */
    public final transient Object lock = new Object();

    /**
     * spare array that can be kept in stock. Should only be used from inside
     * lock.
     */
    public transient volatile Object[] spareArray;

    /**
     * snapshot iterator
     */
    public class SnapshotIterator implements Iterator {

        /**
         * Number of real elements; the snapshot array can be longer when a larger spare array was
         * reused, so iteration stops here.
         */
        public final int end;
        public final Object[] snapshot;
        public int index;
        public Object lastReturned;

        public SnapshotIterator() {
            // snapshot and size atomically
            synchronized (lock) {
                end = SyncArrayList.this.size();
                snapshot = takeSnapshot();
            }
        }

        @Override
        public boolean hasNext() {
            return index < end;
        }

        @Override
        public Object next() {
            try {
                return lastReturned = snapshot[index++];
            } finally {
                // The array goes back to stock only when the last element is handed out; an
                // iterator stopped early, or one over an empty list, never returns it.
                if (index == end) {
                    returnSpareArray(snapshot);
                }
            }
        }

        /**
         * Removes from the list at the index of the last returned element. If
         * the element is not found at that index, it is removed by value.
         */
        @Override
        public void remove() {
            // Nothing is removed when no element was returned yet or the returned element was
            // null.
            if (lastReturned != null) {
                final int i = index - 1;
                // synchronized modification
                synchronized (lock) {
                    // The list may have changed since the snapshot, so the element at the old
                    // index is compared by identity; otherwise the first element equal to it is
                    // removed.
                    if (i >= SyncArrayList.this.size() || get(i) != lastReturned) {
                        SyncArrayList.this.remove(lastReturned);
                    } else {
                        SyncArrayList.this.remove(i);
                    }
                }
            }
        }
    }

    /**
     * constructor
     */
    public SyncArrayList() {
        super();
    }

    /**
     * constructor with initial elements
     * 
     * @param c elements to put into the list
     */
    public SyncArrayList(Collection c) {
        super(c);
    }

    @Override
    public void add(int index, Object object) {
        synchronized (lock) {
            super.add(index, object);
        }
    }

    @Override
    public boolean add(Object object) {
        synchronized (lock) {
            return super.add(object);
        }
    }

    @Override
    public boolean addAll(Collection c) {
        synchronized (lock) {
            return super.addAll(c);
        }
    }

    @Override
    public boolean addAll(int index, Collection c) {
        synchronized (lock) {
            return super.addAll(index, c);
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
            // The copy constructor reads this list through toArray, which takes the same reentrant
            // lock.
            SyncArrayList clone = new SyncArrayList(this);
            return clone;
        }
    }

    @Override
    public boolean contains(Object object) {
        synchronized (lock) {
            return super.contains(object);
        }
    }

    @Override
    public boolean equals(Object other) {
        synchronized (lock) {
            return super.equals(other);
        }
    }

    /**
     * snapshot keeping spare array in stock for reuse
     * 
     * @return array holding the current elements
     */
    public final Object[] takeSnapshot() {
        // Not locked itself; the SnapshotIterator constructor calls it while holding lock.
        final int size = size();
        Object[] keepArray = spareArray;
        if (keepArray != null) {
            try {
                // toArray fills the spare array when it is large enough, setting the slot after
                // the last element to null, and allocates a new array otherwise.
                return super.toArray(keepArray);
            } finally {
                // The spare is cleared in both cases so one array is never handed to two
                // iterators.
                spareArray = null;
            }
        }
        return super.toArray(new Object[size]);
    }

    @Override
    public Object get(int index) {
        synchronized (lock) {
            return super.get(index);
        }
    }

    @Override
    public int hashCode() {
        synchronized (lock) {
            return super.hashCode();
        }
    }

    /**
     * preserve spare array for reuse
     * 
     * @param returnedArray array to keep for reuse
     */
    public final void returnSpareArray(Object[] returnedArray) {
        synchronized (lock) {
            // Keeps the array only when none is stored or it is larger; a returned length 10
            // replaces a stored length 4. It is nulled first so it holds no element references.
            if (spareArray == null || spareArray.length < returnedArray.length) {
                Arrays.fill(returnedArray, null);
                spareArray = returnedArray;
            }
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

    @Override
    public Iterator iterator() {
        // No lock here; the snapshot is taken under lock in the iterator's constructor.
        return new SnapshotIterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        synchronized (lock) {
            return super.lastIndexOf(object);
        }
    }

    @Override
    public boolean remove(Object object) {
        synchronized (lock) {
            return super.remove(object);
        }
    }

    @Override
    public Object remove(int index) {
        synchronized (lock) {
            return super.remove(index);
        }
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        synchronized (lock) {
            super.removeRange(fromIndex, toIndex);
        }
    }

    @Override
    public Object set(int index, Object object) {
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
    public Object[] toArray(Object[] a) {
        synchronized (lock) {
            return super.toArray(a);
        }
    }
}
