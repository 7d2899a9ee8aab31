/*
 * Growable float buffer behind a kotlinx.serialization primitive-array builder. add appends after
 * making room, the position getter reports how many values are held, and build returns a copy
 * trimmed to that count.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class FloatArrayList extends kotlinx.serialization.internal.PrimitiveArrayBuilder {

    public float[] elements;
    public int size;

    @Override
    public void ensureCapacity$kotlinx_serialization_core(int n) {
        float[] elements = this.elements;
        if (elements.length < n) {
            // Grows to the larger of n and twice the current length. For example, length 10 and n
            // 11 gives 20, and length 10 and n 25 gives 25.
            float[] copy = Arrays.copyOf(elements, kotlin.ranges.RangesKt.coerceAtLeast(n, elements.length * 2));
            Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
            this.elements = copy;
        }
    }

    @Override
    public int getPosition$kotlinx_serialization_core() {
        return this.size;
    }

    public final void add(float n) {
        // The capacity argument is filled in by the base class's default-parameter helper.
        ensureCapacity$kotlinx_serialization_core$default(this, 0, 1, null);
        float[] elements = this.elements;
        // The old size is read before the increment, so the new value is stored at that index.
        int index = this.getPosition$kotlinx_serialization_core();
        this.size = index + 1;
        elements[index] = n;
    }

    @Override
    public float[] build$kotlinx_serialization_core() {
        // The copy has exactly size elements, so later add calls do not change an array already
        // returned.
        float[] result = Arrays.copyOf(this.elements, this.getPosition$kotlinx_serialization_core());
        Intrinsics.checkNotNullExpressionValue(result, "copyOf(...)");
        return result;
    }

    public FloatArrayList(float[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        // The passed array backs the list unless it is shorter than 10. In that case ensureCapacity
        // swaps in a larger copy.
        this.elements = bufferWithData;
        this.size = bufferWithData.length;
        this.ensureCapacity$kotlinx_serialization_core(10);
    }

}
