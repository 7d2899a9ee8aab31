/*
 * Writes a two-byte short into a write channel, either straight into its memory or through a
 * prepare-and-commit fallback.
 */
package unnamed;

public abstract class BufferShortUtils {

    public static final void writeShort(ByteWriteChannel2 channel, short b) throws InsufficientSpaceException {
        Intrinsics.checkNotNullParameter(channel, "<this>");
        int writePosition = channel.getWritePosition();
        // The direct path runs only when more than two bytes remain before the limit; the position
        // moves first and the short is stored at the old position.
        if(channel.getLimit() - writePosition > 2) {
            channel.setWritePosition(writePosition + 2);
            channel.getMemory().putShort(writePosition, b);
        } else {
            writeShortFallback(channel, b);
        }

    }

    public static final void writeShortFallback(ByteWriteChannel2 channel, short b) throws InsufficientSpaceException {
        BufferCopy.putShort(channel.prepareWrite(2), b);
        channel.afterWrite();
    }
}
