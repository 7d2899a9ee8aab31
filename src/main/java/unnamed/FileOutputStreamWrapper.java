/*
 * Forwards writes and flushes to a wrapped FileOutputStream but makes close do nothing, so whoever
 * created the file stream keeps the job of closing it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileOutputStreamWrapper extends OutputStream {
    public final FileOutputStream stream;

    public void write(int i) throws IOException {
        this.stream.write(i);
    }

    public void write(byte[] data) throws IOException {
        // The null checks throw before anything reaches the wrapped stream.
        Intrinsics.checkNotNullParameter(data, "b");
        this.stream.write(data);
    }

    public void write(byte[] bytes, int off, int len) throws IOException {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        this.stream.write(bytes, off, len);
    }

    public FileOutputStreamWrapper(FileOutputStream fileOutputStream) {
        Intrinsics.checkNotNullParameter(fileOutputStream, "fileOutputStream");
        this.stream = fileOutputStream;
    }

    // Closing the wrapper leaves the underlying stream open.
    public void close() {
    }

    public void flush() throws IOException {
        this.stream.flush();
    }
}
