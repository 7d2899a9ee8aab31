/*
 * Byte stream that exposes its internal array without the copy toByteArray makes; only the first
 * size() bytes hold written data.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;

public final class BufferExposingStream
extends ByteArrayOutputStream {
    public BufferExposingStream(int size) {
        super(size);
    }

    public final byte[] getBuffer() {
        byte[] buf = this.buf;
        Intrinsics.checkNotNullExpressionValue(buf, "buf");
        return buf;
    }
}
