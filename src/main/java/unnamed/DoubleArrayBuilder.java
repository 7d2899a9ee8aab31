/*
 * Collects double values into an array that grows on demand and returns a copy trimmed to the
 * values written. The size field counts filled slots and is what getCapacity returns.
 */
package unnamed;

import java.util.Arrays;

public final class DoubleArrayBuilder extends GrowableBuffer {
    public double[] buffer;
    public int size;

    public DoubleArrayBuilder(double[] bufferWithData) {
        this.buffer = bufferWithData;
        this.size = bufferWithData.length;
        setCapacity(10);
    }

    @Override
    public void setCapacity(int capacity) {
        double[] current = this.buffer;
        if (current.length < capacity) {
            // Grows to the larger of the request and twice the current length: a 3-slot array
            // asked for 10 becomes 10 slots, a 12-slot one asked for 20 becomes 24.
            double[] grown = Arrays.copyOf(current, kotlin.ranges.RangesKt.coerceAtLeast(capacity, current.length * 2));
            this.buffer = grown;
        }
    }

    @Override
    public int getCapacity() {
        return this.size;
    }

    public final void append(double value) {
        GrowableBuffer.ensureSpace$default(this, 0, 1, null);
        double[] current = this.buffer;
        int capacity = getCapacity();
        // Writes at the old count, then bumps it.
        this.size = capacity + 1;
        current[capacity] = value;
    }

    @Override
    public double[] getStorage() {
        return Arrays.copyOf(this.buffer, getCapacity());
    }
}
