/*
 * Growable float list over the inherited data array and size count, where add first makes room for
 * one more element.
 */
package unnamed;

import java.util.Arrays;

public final class FloatList extends PrimitiveList {
    public FloatList(int i) {
        super(i, null);
    }

    public final boolean add(float f) {
        ensureCapacity(this.size + 1);
        float[] floatArray = this.data;
        int size = this.size;
        floatArray[size] = f;
        this.size = size + 1;
        return true;
    }

    public final void ensureCapacity(int i) {
        float[] floatArray = this.data;
        if (floatArray.length < i) {
            // Grows to the larger of the request and 1.5 times the length, e.g. length 10 needing
            // 11 becomes 15.
            float[] grown = Arrays.copyOf(floatArray, Math.max(i, (floatArray.length * 3) / 2));
            Intrinsics.checkNotNullExpressionValue(grown, "copyOf(this, newSize)");
            this.data = grown;
        }
    }
}
