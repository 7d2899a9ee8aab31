/*
 * Reads a 16-bit short from a buffered source, directly from the head chunk when it can and
 * otherwise through the head reader.
 */
package unnamed;

public abstract class SourceBufferKt {

    public static final short readShort(BufferedSource2 t) {
        Intrinsics.checkNotNullParameter(t, "<this>");
        // With exactly two bytes left this test fails and the slow path runs.
        if (t.getHeadEnd() - t.getHeadPosition() > 2) {
            // Fast path: the short is fully inside the current head chunk.
            int position = t.getHeadPosition();
            t.setHeadPosition(position + 2);
            return t.getHeadMemory().getShort(position);
        }
        return readShortSlow(t);
    }

    public static final short readShortSlow(BufferedSource2 t) {
        ByteChunk chunk = HeadReader.prepareReadHead(t, 2);
        // No chunk with two bytes means the stream has ended.
        if (chunk == null) {
            ReadCountError.fail(2);
            throw new EndOfStreamException();
        }
        short s = BufferPrimitives.readShort(chunk);
        HeadReader.completeReadHead(t, chunk);
        return s;
    }
}
