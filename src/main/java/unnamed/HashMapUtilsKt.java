package unnamed;

/**
 * Helpers for an int-keyed sparse array whose deleted slots hold SENTINEL: lookup binary-searches
 * the sorted keys and treats sentinel slots as absent, and compact squeezes them out.
 */
public abstract class HashMapUtilsKt {

    /**
     * Marks deleted values; compared by identity, so no other object matches it.
     */
    public static final Object SENTINEL = new Object();

    public static final void removeTombstones(IntObjectSparseArray array) {
        compact(array);
    }

    public static final Object getSentinel() {
        return SENTINEL;
    }

    public static final Object getValueAt(IntObjectSparseArray array, int key) {
        NullChecks.checkParameter(array, "<this>");
        // A negative index means the key is missing; both that and a sentinel slot give null.
        int index = ArrayUtils2.binarySearchInts(array.keys, array.size, key);
        return index >= 0 && array.values[index] != getSentinel() ? array.values[index] : null;
    }

    // drops entries marked with the sentinel and packs the remaining ones to the front
    public static final void compact(IntObjectSparseArray array) {
        int size = array.size;
        int[] keys = array.keys;
        Object[] values = array.values;
        int newSize = 0;

        for (int i = 0; i < size; ++i) {
            Object value = values[i];
            if (value != getSentinel()) {
                if (i != newSize) {
                    keys[newSize] = keys[i];
                    values[newSize] = value;
                    // Clearing the old slot drops the moved reference; values [a, SENTINEL, b]
                    // become [a, b, null] with size 2.
                    values[i] = null;
                }

                ++newSize;
            }
        }

        // Clearing garbage records that the array no longer holds sentinel entries below size.
        array.garbage = false;
        array.size = newSize;
    }
}
