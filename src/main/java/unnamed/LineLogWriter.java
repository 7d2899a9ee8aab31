/*
 * A Writer that gathers characters into a buffer and ends a line at each newline, where the
 * buffered text is turned into a string and the buffer emptied; flush and close end any partial
 * line the same way.
 */
package unnamed;

import java.io.Writer;

public final class LineLogWriter extends Writer {
    public StringBuilder buffer;
    public final String tag;

    public LineLogWriter(String tag) {
        this.tag = tag;
        this.buffer = new StringBuilder(128);
    }

    public final void flushLine() {
        // An empty buffer is skipped, so a second newline in a row does nothing.
        if (this.buffer.length() > 0) {
            this.buffer.toString();
            this.buffer.delete(0, this.buffer.length());
        }
    }

    @Override // java.io.Writer, java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        flushLine();
    }

    @Override // java.io.Writer, java.io.Flushable
    public void flush() {
        flushLine();
    }

    @Override // java.io.Writer
    public void write(char[] chars, int offset, int length) {
        // Only '\n' ends a line and it is never buffered; any other character, including '\r', is
        // appended as is.
        for (int index = 0; index < length; index++) {
            char c = chars[offset + index];
            if (c == '\n') {
                flushLine();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
