/*
 * Builds JSON text in a char array taken from BufferPool. position marks the next free slot. Each
 * write reserves room first, and ensureCapacity grows the array when needed. writeQuoted copies
 * the text between quotes and hands over to writeEscapedString only at the first character the
 * escape flag table marks. toString returns the chars written so far, and release gives the array
 * back to the pool.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

import kotlinx.serialization.json.internal.InternalJsonWriter;

import org.jetbrains.annotations.NotNull;

public final class JsonStringWriter implements InternalJsonWriter {
    public char[] buffer = BufferPool.INSTANCE.take();
    public int position;

    @Override
    public void writeChar(char character) {
        reserve(1);
        buffer[position++] = character;
    }

    @Override
    public void writeQuoted(@NotNull String text) {
        // The two extra slots hold the opening and closing quotes.
        reserve(text.length() + 2);
        char[] buffer = this.buffer;
        int position = this.position;
        buffer[position++] = '\"';
        int length = text.length();
        text.getChars(0, length, buffer, position);

        int lastPosition = position + length;
        for (int i = position; i < lastPosition; i++) {
            char currentChar = buffer[i];
            // Characters past the end of the flag table, and those with flag 0, are copied as is.
            if (currentChar >= JsonEscapes.getEscapeFlags().length || JsonEscapes.getEscapeFlags()[currentChar] == 0)
                continue;

            // i - position is the index in text and i is the buffer slot, so the escaping pass
            // overwrites from the first flagged character on.
            writeEscapedString(i - position, i, text);
            return;
        }
        buffer[lastPosition] = '\"';
        // E.g. writing ab at position 0 puts quotes at 0 and 3 and leaves position at 4.
        this.position = lastPosition + 1;
    }

    @Override
    public void write(@NotNull String text) {
        int length = text.length();
        if (length == 0) return;
        reserve(length);
        char[] buffer = this.buffer;
        int position = this.position;
        text.getChars(0, text.length(), buffer, position);
        this.position += length;
    }

    public final void writeEscapedString(int lastEscapedPosition, int lastSeenPosition, String text) {
        int length = text.length();
        for (int i = lastEscapedPosition; i < length; i++) {
            // Two slots cover a backslash pair; table escapes reserve their own length below.
            lastSeenPosition = ensureCapacity(lastSeenPosition, 2);
            char currentChar = text.charAt(i);
            if (currentChar < JsonEscapes.getEscapeFlags().length) {
                byte flag = JsonEscapes.getEscapeFlags()[currentChar];
                if (flag == 0) {
                    buffer[lastSeenPosition++] = currentChar;
                } else if (flag == 1) {
                    String escaped = JsonEscapes.getEscapes()[currentChar];
                    Objects.requireNonNull(escaped);
                    lastSeenPosition = ensureCapacity(lastSeenPosition, escaped.length());
                    escaped.getChars(0, escaped.length(), buffer, lastSeenPosition);
                    lastSeenPosition += escaped.length();
                    position = lastSeenPosition;
                } else {
                    buffer[lastSeenPosition] = '\\';
                    // Any other non-zero flag is written as a backslash followed by the flag value
                    // as a character.
                    buffer[++lastSeenPosition] = (char) flag;
                    lastSeenPosition++;
                    position = lastSeenPosition;
                }

            } else {
                buffer[lastSeenPosition++] = currentChar;
            }
        }
        int result = ensureCapacity(lastSeenPosition, 1);
        buffer[result] = '\"';
        position = result + 1;
    }

    public final void reserve(int size) {
        ensureCapacity(position, size);
    }

    public final int ensureCapacity(int currentPosition, int append) {
        int requiredCapacity = currentPosition + append;
        if (buffer.length <= requiredCapacity) {
            // The new size is the larger of the need and twice the position: with 128 slots,
            // position 100 and append 40, the need is 140 and the array grows to 200.
            int newSize = kotlin.ranges.RangesKt.coerceAtLeast(requiredCapacity, currentPosition * 2);

            char[] oldBuffer = buffer;
            char[] newBuffer = Arrays.copyOf(oldBuffer, newSize);
            buffer = newBuffer;
        }
        return currentPosition;
    }

    public void release() {
        BufferPool.INSTANCE.release(buffer);
    }

    @Override
    @NotNull
    public String toString() {
        return new String(buffer, 0, position);
    }

    @Override
    public void writeLong(long value) {
        write(String.valueOf(value));
    }
}
