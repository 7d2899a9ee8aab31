/*
 * Buffers bytes in an array borrowed from a Glide ArrayPool and writes them to the wrapped stream
 * in chunks. Writes fill the buffer, flushIfFull pushes it out the moment it is exactly full, and
 * flush or close push out whatever remains. close flushes, closes the wrapped stream even if
 * flushing throws, then returns the array to the pool. After release the buffer is null, so the
 * stream must not be written to again.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedPoolOutputStream extends OutputStream
{
    public final OutputStream out;
    public byte[] buffer;
    public ArrayPool pool;
    /**
     * Number of valid bytes at the start of buffer; it stays between zero and buffer.length
     * because every write flushes as soon as it reaches the length.
     */
    public int count;

    public BufferedPoolOutputStream(final OutputStream out, final ArrayPool pool) {
        this(out, pool, 65536);
    }

    public BufferedPoolOutputStream(final OutputStream out, final ArrayPool pool, final int bufferSize) {
        this.out = out;
        this.pool = pool;
        // All later capacity checks use buffer.length rather than bufferSize.
        this.buffer = (byte[])pool.get(bufferSize, byte[].class);
    }

    @Override
    public void write(final int b) throws IOException {
        this.buffer[this.count++] = (byte)b;
        this.flushIfFull();
    }

    @Override
    public void write(final byte[] buffer) throws IOException {
        this.write(buffer, 0, buffer.length);
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException {
        int written = 0;
        do {
            final int remaining = length - written;
            final int position = offset + written;
            final int buffered = this.count;
            // Large writes bypass the buffer when it is empty
            if (buffered == 0 && remaining >= this.buffer.length) {
                this.out.write(buffer, position, remaining);
                return;
            }
            // Copies only as much as fits. With a 65536-byte buffer holding 65000 bytes and 1000
            // bytes to write, 536 are copied and the full buffer is flushed; the next pass copies
            // the other 464.
            final int min = Math.min(remaining, this.buffer.length - buffered);
            System.arraycopy(buffer, position, this.buffer, this.count, min);
            this.count += min;
            written += min;
            this.flushIfFull();
        } while (written < length);
    }

    public final void flushBuffer() throws IOException {
        final int buffered = this.count;
        if (buffered > 0) {
            this.out.write(this.buffer, 0, buffered);
            this.count = 0;
        }
    }

    public final void flushIfFull() throws IOException {
        if (this.count == this.buffer.length) {
            this.flushBuffer();
        }
    }

    @Override
    public void flush() throws IOException {
        this.flushBuffer();
        this.out.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            this.flush();
        }
        finally {
            this.out.close();
        }
        // Runs only if out.close() did not throw, so the array goes back to the pool only after a
        // normal close.
        this.release();
    }

    public final void release() {
        final byte[] buffer = this.buffer;
        if (buffer != null) {
            this.pool.put(buffer);
            this.buffer = null;
        }
    }
}
