/*
 * Static helpers for SparseArray and List. They copy a sparse array while holding a lock on the
 * source, flatten a sparse array's values into a list in ascending key order, and strip null
 * elements from a list in place.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class CollectionUtils {

    private static final Set nullSet = Collections.singleton(null);

    public static SparseArray copySparseArray(SparseArray<Object> sparseArray) {
        SparseArray<Object> copy = new SparseArray<>();
        if (sparseArray != null) {
            // The copy locks the source, so writers that synchronize on the same array can't
            // change it mid-copy. A null source yields an empty copy.
            synchronized (sparseArray) {
                for (int i = 0, size = sparseArray.size(); i < size; i++) {
                    int key = sparseArray.keyAt(i);
                    copy.put(key, sparseArray.get(key));
                }
            }
        }
        return copy;
    }

    /** Converts a sparse array to its equivalent list */
    public static List toList(SparseArray array) {
        // A null array gives null back, unlike copySparseArray, which returns an empty array.
        if (array == null) return null;

        List list = new ArrayList();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.valueAt(i));
        }
        return list;
    }

    public static List removeNullEntries(List list) {
        list.removeAll(nullSet);
        return list;
    }
}
