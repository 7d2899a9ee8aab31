/*
 * Yields characters from start to end inclusive, moving by step, as a Kotlin CharIterator.
 */
package unnamed;

import kotlin.collections.CharIterator;
import kotlin.jvm.internal.Intrinsics;

import java.util.NoSuchElementException;

public final class CharRangeIterator extends CharIterator {
    public final int end;
    public boolean hasMore;
    public int nextValue;
    public final int step;

    public CharRangeIterator(char start, char end, int step) {
        this.step = step;
        this.end = end;
        boolean z = true;
        // A positive step needs start not above end, and a non-positive step needs start not below
        // end; otherwise hasMore is false from the start.
        if (step <= 0 ? Intrinsics.compare((int) start, (int) end) < 0 : Intrinsics.compare((int) start, (int) end) > 0) {
            z = false;
        }
        this.hasMore = z;
        this.nextValue = !z ? end : start;
    }

    public boolean hasNext() {
        return this.hasMore;
    }

    public char nextChar() {
        int value = this.nextValue;
        // Reaching end returns it once and clears hasMore, and any later call throws. With 'a',
        // 'c', 1 it yields a, b, c.
        if (value == this.end) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.nextValue = this.step + value;
        }
        return (char) value;
    }
}
