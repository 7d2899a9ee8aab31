/*
 * Checks that the array is non-null, then returns the iterator built by passing it to ca.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayIterators {
    public static final Iterator iterator(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return new ca(array);
    }
}
