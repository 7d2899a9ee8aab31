/*
 * Copies all remaining bytes of a source ByteBuffer into a sink's memory at its write position,
 * then advances the sink by that count; if the sink cannot take every byte, nothing is copied and
 * an error is thrown.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BufferWriteKt {
    public static final void writeBuffer(ByteBufferSink bb, ByteBuffer src) {
        try {
            NullChecks.checkNotNullParameter(bb, "<this>");
            NullChecks.checkNotNullParameter(src, "source");
            int remaining = src.remaining();
            ByteBuffer dst = bb.getMemory();
            int position = bb.getWritePosition();
            int available = bb.getLimit() - position;
            // Example: 10 bytes remaining, limit 100, write position 95 leaves 5 available, so
            // this throws.
            if (available < remaining) {
                throw new InsufficientBufferException("buffer content", remaining, available);
            }
            MemoryUtils.copyTo(src, dst, position);
            bb.commitWritten(remaining);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
