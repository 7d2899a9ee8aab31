/*
 * Lets Glide read a ByteBuffer again from the start. The nested factory wraps each buffer it is
 * given in a rewinder, and rewind moves that same buffer's position back to zero and returns it.
 * cleanup releases nothing.
 */
package unnamed;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public static class ByteBufferRewinderFactory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        public DataRewinder<ByteBuffer> createRewinder(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return createRewinder(data);
        }
    }

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public ByteBuffer rewind() {
        // Called through Buffer so the call also links on runtimes without the ByteBuffer override.
        ((Buffer) this.buffer).position(0);
        // Only the position changes, so a limit set below capacity stays in place and later reads
        // stop there.
        return this.buffer;
    }

    @Override
    public void cleanup() {
    }
}
