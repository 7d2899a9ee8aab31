/*
 * Adapts a blocking InputStream to a Source. Each read checks the timeout, then copies straight
 * from the stream into the buffer's tail segment and updates the segment limit and buffer size;
 * close closes the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okio.Source;

public class InputStreamSource implements Source {
  
  public final InputStream input;
  public final Timeout timeout;

  public InputStreamSource(InputStream input, Timeout timeout) {
    Intrinsics.checkNotNullParameter(input, "input");
    Intrinsics.checkNotNullParameter(timeout, "timeout");
    this.input = input;
    this.timeout = timeout;
  }
  @Override
  public Timeout timeout () {
    return this.timeout;
  }
  @Override
  public long read (Buffer2 buffer, long byteCount) {
    try {
      Intrinsics.checkNotNullParameter(buffer, "sink");
      if (byteCount == 0L) {
        return 0L;
      }
      if (byteCount < 0L) {
        String message = "byteCount < 0: " + byteCount;
        throw new IllegalArgumentException(message.toString());
      }
      try {
        this.timeout.throwIfReached();
        Segment tail = buffer.writableSegment(1);
        // At most one segment's free space is filled per call: with byteCount 100000 and
        // tail.limit 8000, up to 192 bytes are read.
        int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
        int bytesRead = this.input.read(tail.data, tail.limit, maxToCopy);
        if (bytesRead == -1) {
          // At end of stream, an empty tail segment is unlinked from the buffer and recycled, so
          // no empty segment is left behind.
          if (tail.pos == tail.limit) {
            buffer.head = tail.pop();
            SegmentPool.recycle(tail);
          }
          return -1L;
        }
        tail.limit += bytesRead;
        buffer.setSize(buffer.size() + (long) bytesRead);
        return (long) bytesRead;
      } catch (AssertionError error) {
        // Only the Android getsockname assertion becomes an IOException; other assertion errors
        // propagate unchanged.
        if (OkioKt.isAndroidGetsocketnameError(error)) {
          throw new IOException(error);
        }
        throw error;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  @Override
  public void close () throws IOException {
    this.input.close();
  }
  
  @Override
  public String toString () {
    return "source(" + this.input + ')';
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
