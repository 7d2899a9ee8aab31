/*
 * Growable char buffer that treats every char of the array it is given as content already written.
 * append grows the array when needed and writes at the current length. build returns a copy
 * trimmed to that length.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class CharArrayBuilder extends GrowableBuffer {
    public char[] buffer;
    public int length;

    public CharArrayBuilder(char[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.buffer = bufferWithData;
        // Because length starts at the full array size, the given chars count as content;
        // ensureCapacity(10) then enlarges arrays shorter than 10.
        this.length = bufferWithData.length;
        ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        char[] current = this.buffer;
        if (current.length < requiredCapacity) {
            // grow to at least twice the current size
            char[] copyOf = Arrays.copyOf(current, RangesKt.coerceAtLeast(requiredCapacity, current.length * 2));
            Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
            this.buffer = copyOf;
        }
    }

    @Override
    public int getPosition() {
        return this.length;
    }

    public final void append(char c) {
        GrowableBuffer.ensureCapacityDefault(this, 0, 1, null);
        char[] current = this.buffer;
        int position = getPosition();
        // Length is advanced before the write, and the char goes at the old position.
        this.length = position + 1;
        current[position] = c;
    }

    @Override
    public char[] build() {
        // Copies only the written part, so spare capacity is left out and later appends do not
        // change the returned array.
        char[] copyOf = Arrays.copyOf(this.buffer, getPosition());
        Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
        return copyOf;
    }
}
