/*
 * Copies bytes out of a chunked buffered source, chunk by chunk, into a ByteBuffer or a byte
 * array. Both readers take the first readable chunk from prepareRead and copy the smaller of what
 * is left to read and what the chunk holds. They then release the chunk once the request is met,
 * or move on with nextChunk until no chunk remains. readAvailable reports how many bytes it got,
 * while readFully requires the whole length.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteChannelReadsKt
{
    /**
     * max caps the bytes copied, and destinationOffset is the starting position in the
     * destination, which advances by each chunk's share.
     */
    public static final long readAvailable(final BufferedSource2 bufferedSource2, final ByteBuffer byteBuffer, long destinationOffset, final long max) {
        Intrinsics.checkNotNullParameter(bufferedSource2, "$this$readAvailable");
        Intrinsics.checkNotNullParameter(byteBuffer, "destination");
        long remaining = max;
        ChunkBuffer chunkBuffer = ChunkBuffers.prepareRead(bufferedSource2, 1);
        if (chunkBuffer != null) {
            while (true) {
                final int size;
                try {
                    // The int cast holds because the result never exceeds the chunk's unread span;
                    // for example, remaining 10 with 4 unread bytes copies 4 and leaves 6.
                    size = (int) Math.min(remaining, chunkBuffer.getWritePosition() - chunkBuffer.getReadPosition());
                    final long readPosition = chunkBuffer.getReadPosition();
                    ByteBufferCopy.copyToBuffer(chunkBuffer.h(), byteBuffer, readPosition, (long) size, destinationOffset);
                    chunkBuffer.discardExact(size);
                }
                catch (Throwable t) {
                    ChunkBuffers.release(bufferedSource2, chunkBuffer);
                    throw t;
                }
                remaining -= size;
                destinationOffset += size;
                if (remaining <= 0L) {
                    ChunkBuffers.release(bufferedSource2, chunkBuffer);
                    break;
                }
                // A failure while fetching the next chunk propagates without releasing the current one
                chunkBuffer = ChunkBuffers.nextChunk(bufferedSource2, chunkBuffer);
                if (chunkBuffer == null) {
                    break;
                }
            }
        }
        // A zero count becomes -1 only when the source is also exhausted, so an empty read on a
        // source that still has data returns 0 rather than end of stream.
        final long read = max - remaining;
        if (read == 0L && bufferedSource2.exhausted()) {
            return -1L;
        }
        return read;
    }
    
    public static final void readFully(final BufferedSource2 bufferedSource2, final byte[] array, int offset, int length) {
        Intrinsics.checkNotNullParameter(bufferedSource2, "<this>");
        Intrinsics.checkNotNullParameter(array, "dst");
        ChunkBuffer chunkBuffer = ChunkBuffers.prepareRead(bufferedSource2, 1);
        if (chunkBuffer != null) {
            while (true) {
                final int min;
                try {
                    min = Math.min(length, chunkBuffer.getWritePosition() - chunkBuffer.getReadPosition());
                    BufferCopy.copyToArray(chunkBuffer, array, offset, min);
                }
                catch (Throwable t) {
                    ChunkBuffers.release(bufferedSource2, chunkBuffer);
                    throw t;
                }
                length -= min;
                offset += min;
                if (length <= 0) {
                    ChunkBuffers.release(bufferedSource2, chunkBuffer);
                    break;
                }
                // A failure while fetching the next chunk propagates without releasing the current one
                chunkBuffer = ChunkBuffers.nextChunk(bufferedSource2, chunkBuffer);
                if (chunkBuffer == null) {
                    break;
                }
            }
        }
        // Reaching this check with length above zero means the chunks ran out first; for example,
        // asking for 8 bytes from a source holding 5 reports 3 remaining and throws.
        if (length <= 0) {
            return;
        }
        ReadCountError.reportRemaining(length);
        throw new EndOfStreamException();
    }
}
