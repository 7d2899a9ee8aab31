/*
 * Copies bytes from a chunked packet into a ByteBuffer: readAvailable pulls chunks from the packet
 * head until the destination is full or the packet has no more, and readFully calls it and fails
 * with EOFException when the destination still has room.
 */
package unnamed;

import io.ktor.utils.io.core.internal.ChunkBuffer;
import java.io.EOFException;
import java.nio.ByteBuffer;

public abstract class PacketBufferReader {
    public static final int readAvailable(ByteBuffer2 packet, ByteBuffer dst, int copied) {
        while (dst.hasRemaining()) {
            // A null chunk means nothing more can be read, so the count copied so far is returned.
            ChunkBuffer chunk = packet.prepareRead(1);
            if (chunk == null) {
                return copied;
            }
            int remaining = dst.remaining();
            int chunkRemaining = chunk.getWritePosition() - chunk.getReadPosition();
            // When the destination holds less than the chunk, only what fits is copied and the
            // head's read position updated, leaving the rest in the packet; e.g. 10 bytes of room
            // and 25 in the chunk copies 10.
            if (remaining < chunkRemaining) {
                ChunkCopier.readInto(chunk, dst, remaining);
                packet.updateHeadPosition(chunk.getReadPosition());
                return copied + remaining;
            }
            // Otherwise the whole chunk is copied and discarded before moving on.
            ChunkCopier.readInto(chunk, dst, chunkRemaining);
            packet.discardChunk(chunk);
            copied += chunkRemaining;
        }
        return copied;
    }

    public static final int readFully(ByteBuffer2 packet, ByteBuffer dst) {
        try {
            Intrinsics.checkNotNullParameter(packet, "<this>");
            Intrinsics.checkNotNullParameter(dst, "dst");
            int readAvailable = readAvailable(packet, dst, 0);
            if (!dst.hasRemaining()) {
                return readAvailable;
            }
            throw new EOFException("Not enough data in packet to fill buffer: " + dst.remaining() + " more bytes required");
        } catch (Throwable thrown) {
            // Bytes copied before an EOFException stay consumed from the packet; the failure is
            // rethrown unchanged, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
