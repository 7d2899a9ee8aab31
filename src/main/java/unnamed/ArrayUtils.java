/*
 * Sizes an array to a requested length and keeps its runtime component type.
 */
package unnamed;

import java.lang.reflect.Array;

public abstract class ArrayUtils {
    public static Object[] resizeArray(Object[] array, int size) {
        if (array.length < size) {
            return (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        if (array.length > size) {
            // Nulls the slot just past size, marking where the used part ends.
            array[size] = null;
        }
        return array;
    }
}
