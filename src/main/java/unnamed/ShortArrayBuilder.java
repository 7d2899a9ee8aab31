/*
 * Growable short array in which buffer holds the storage and size counts the used slots, which
 * getCapacity returns. append calls the base class's setCapacity$default, writes at index size and
 * increments it. getStorage returns a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends GrowableBuffer {
    public short[] buffer;
    public int size;

    public ShortArrayBuilder(short[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.buffer = bufferWithData;
        this.size = bufferWithData.length;
        // The given array is both storage and content, so size starts at its length;
        // setCapacity(10) replaces the buffer only when it holds fewer than 10 elements, e.g.
        // length 3 grows to 10 and length 6 to 12.
        setCapacity(10);
    }

    @Override // unnamed.GrowableBuffer
    public void setCapacity(int capacity) {
        short[] current = this.buffer;
        if (current.length < capacity) {
            // Grows to at least double the current length; e.g. a 4-element buffer asked for 5
            // becomes 8, and asked for 20 becomes 20.
            short[] copyOf = Arrays.copyOf(current, kotlin.ranges.RangesKt.coerceAtLeast(capacity, current.length * 2));
            Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
            this.buffer = copyOf;
        }
    }

    @Override // unnamed.GrowableBuffer
    public int getCapacity() {
        return this.size;
    }

    public final void append(short s) {
        GrowableBuffer.setCapacity$default(this, 0, 1, null);
        short[] current = this.buffer;
        int capacity = getCapacity();
        this.size = capacity + 1;
        current[capacity] = s;
    }

    @Override // unnamed.GrowableBuffer
    public short[] getStorage() {
        short[] copyOf = Arrays.copyOf(this.buffer, getCapacity());
        Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
        return copyOf;
    }
}
