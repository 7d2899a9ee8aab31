package unnamed;

/**
 * Static helpers that move readable bytes from one ByteBufferSink into another. They first make
 * room at the end of the target when the plain gap before its limit is too small.
 */
public abstract class ByteBufferCopyKt {

    // Copies up to numberOfBytes readable bytes from source into target and returns the count copied.
    public static final int transferBytes(ByteBufferSink target, ByteBufferSink source, int numberOfBytes) {
        // The count is capped by what the source can still read, which is its write position minus
        // its read position; for example, 5 readable bytes and 8 requested gives 5.
        int copied = Math.min(source.writePosition() - source.readPosition(), numberOfBytes);
        if (target.limit() - target.writePosition() <= copied) {
            ensureWritableSpace(target, copied);
        }
        ByteBufferCopy.copy(source.memory(), target.memory(), source.readPosition(), copied, target.writePosition());
        // The source's read position and the target's write position both advance by the same
        // count only after the raw copy has finished.
        source.discard(copied);
        target.commitWritten(copied);
        return copied;
    }

    public static final void ensureWritableSpace(ByteBufferSink buffer, int numberOfBytes) {
        // Free space is the gap up to the limit plus the reserved span between limit and capacity;
        // for example, capacity 100, limit 90 and write position 80 give 10 + 10 = 20.
        int remainingSpace = buffer.limit() - buffer.writePosition() + (buffer.capacity() - buffer.limit());
        if (remainingSpace < numberOfBytes) {
            throw new IllegalArgumentException("Can't append buffer: not enough free space at the end");
        }
        // The end gap is released only when the write would pass the limit, letting it use bytes
        // up to capacity.
        if (buffer.writePosition() + numberOfBytes - buffer.limit() > 0) {
            buffer.releaseEndGap();
        }
    }
}
