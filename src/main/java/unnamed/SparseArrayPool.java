/*
 * Tells ObjectPool3 how to make a fresh SparseArray and how to reset one; release is a named entry
 * to the pool's recycle.
 */
package unnamed;

import android.util.SparseArray;

/**
 * Reuses SparseArrays; a released array is cleared.
 */
public class SparseArrayPool extends ObjectPool3<SparseArray> {
    @Override
    public SparseArray createObject() {
        return new SparseArray();
    }

    @Override
    public void resetObject(SparseArray array) {
        // Keeps a reused array from carrying entries from its last user.
        array.clear();
    }

    public void release(SparseArray array) {
        recycle(array);
    }
}
