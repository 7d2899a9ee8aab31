/*
 * Converts each kind of primitive array into a new array of its wrapper type. Every public
 * to...Objects method delegates to a box... method that allocates an array of the same length and
 * autoboxes the elements one by one. The class also holds a logging tag built once, when the class
 * loads, by the WorkManager Logger from the word Data.
 */
package unnamed;

import androidx.work.Logger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Boxes primitive arrays into arrays of their wrapper type.
 */
public abstract class PrimitiveArrays {

    /**
     * Element order and values are kept; only the type changes from primitive to boxed.
     */
    public static final Boolean[] toBooleanObjects(boolean[] array){
        return boxBooleans(array);
    }

    public static final Byte[] toByteObjects(byte[] array){
        return boxBytes(array);
    }

    public static final Double[] toDoubleObjects(double[] array){
        return boxDoubles(array);
    }

    public static final Float[] toFloatObjects(float[] array){
        return boxFloats(array);
    }

    public static final Integer[] toIntegerObjects(int[] array){
        return boxIntegers(array);
    }

    public static final Long[] toLongObjects(long[] array){
        return boxLongs(array);
    }

    public static final Boolean[] boxBooleans(boolean[] array) {
        // A null input throws a NullPointerException on array.length; an empty input gives an
        // empty array.
        Boolean[] result = new Boolean[array.length];
        for (int i = 0, size = array.length; i < size; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static final Byte[] boxBytes(byte[] array) {
        Byte[] result = new Byte[array.length];
        for (int i = 0, size = array.length; i < size; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static final Double[] boxDoubles(double[] array) {
        Double[] result = new Double[array.length];
        for (int i = 0, size = array.length; i < size; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static final Float[] boxFloats(float[] array) {
        Float[] result = new Float[array.length];
        for (int i = 0, size = array.length; i < size; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static final Integer[] boxIntegers(int[] array) {
        Integer[] result = new Integer[array.length];
        for (int i = 0, size = array.length; i < size; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static final Long[] boxLongs(long[] array) {
        Long[] result = new Long[array.length];
        for (int i = 0, size = array.length; i < size; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static final String TAG;

    static {
        // Built in the static initializer, so getTag returns the same string on every call;
        // checkNotNullExpressionValue rejects a null result from tagWithPrefix.
        String tag = Logger.tagWithPrefix("Data");
        Intrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"Data\")");
        TAG = tag;
    }

    public static final String getTag() {
        return TAG;
    }

}
