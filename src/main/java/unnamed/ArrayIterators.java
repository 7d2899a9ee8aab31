package unnamed;

import java.util.Iterator;

public abstract class ArrayIterators {
    /**
     * Each call returns a new Iterator built on the given array.
     */
    public static final Iterator iterator(Object[] array) {
        gb1.f(array, "array");
        return new ca(array);
    }
}
