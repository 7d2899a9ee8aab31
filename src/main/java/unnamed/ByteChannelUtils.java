package unnamed;

import io.ktor.utils.io.ByteReadChannel;

public abstract class ByteChannelUtils {
    /**
     * Converts the byte array contents to a {@link ByteReadChannel}.
     */
    public static final ByteReadChannel toByteReadChannel(byte[] content) {
        return io.ktor.utils.io.ByteChannelKt.ByteReadChannel(content, 0, content.length);

    }
}
