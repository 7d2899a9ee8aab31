package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jp.talveren.core.utils.SafeConcurrentList;

/**
 * Iterates a copy of a SafeConcurrentList taken when the iterator is made, so the list may change
 * while it is walked. The copy stops at the list's size or at its first null slot; once walked to
 * the end, the copy goes back to the list as its spare array.
 */
public class SnapshotIterator implements Iterator {
    private final SafeConcurrentList list;
    private Object[] snapshot;
    private final int size;
    private int index;

    public SnapshotIterator(SafeConcurrentList list, Object unused) {
        this.list = list;
        synchronized (SafeConcurrentList.lockOf(list)) {
            this.size = list.size();
            this.snapshot = SafeConcurrentList.snapshotArray(list);
        }
    }

    @Override
    public boolean hasNext() {
        boolean more = snapshot != null && index < size && index < snapshot.length && snapshot[index] != null;
        if (!more && snapshot != null) {
            SafeConcurrentList.recycleArray(list, snapshot);
            snapshot = null;
        }
        return more;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return snapshot[index++];
    }
}
