/*
 * Copies a byte range into a channel one chunk at a time. writeFully fills the current write head
 * and fetches another whenever bytes remain, and it finishes with completeWrite whether the copy
 * returns or throws. writeFully$default fills in an omitted offset and length from a bit mask
 * before delegating.
 */
package unnamed;

public abstract class ByteWriteChannelKt {
    public static final void writeFully(ByteWriteChannel2 channel, byte[] source, int offset, int length) {
        Intrinsics.checkNotNullParameter(channel, "<this>");
        Intrinsics.checkNotNullParameter(source, "src");
        ChunkBuffer channelWriteBuffer = ChunkBuffers.prepareWriteHead(channel, 1, (ChunkBuffer) null);

        int index = offset;
        int remaining = length;
        try {
            while (true) {
                // Each pass copies at most the free space between write position and limit. A zero
                // length still makes one empty pass before returning.
                int toCopy = Math.min(remaining, channelWriteBuffer.getLimit() - channelWriteBuffer.getWritePosition());
                BufferCopy.writeBytes(channelWriteBuffer, source, index, toCopy);
                index = index + toCopy;
                remaining = remaining - toCopy;
                if (remaining <= 0) {
                    return;
                }
                channelWriteBuffer = ChunkBuffers.prepareWriteHead(channel, 1, channelWriteBuffer);
            }
        } finally {
            channel.completeWrite();
        }

    }

    /**
     * Bit 2 of mask resets offset to 0 and bit 4 sets length to the rest of source, so mask 6 on a
     * 10-byte array writes all 10 bytes.
     */
    public static void writeFully$default(ByteWriteChannel2 channel, byte[] source, int offset, int length, int mask, Object ignored) {
        if ((mask & 2) != 0) {
            offset = 0;
        }
        int count = length;
        if ((mask & 4) != 0) {
            count = source.length - offset;
        }

        writeFully(channel, source, offset, count);
    }
}
