/*
 * Static helpers that copy a Reader into a Writer and read a Reader fully into a String.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class ReaderKt {
    public static final long copyTo(@NotNull Reader reader, @NotNull Writer out, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        Intrinsics.checkNotNullParameter(out, "out");
        char[] buffer = new char[bufferSize];
        long charsCopied = 0L;
        // Loops until read returns -1 at end of stream, writing exactly the chars read each time.
        // The total is kept as a long, so streams longer than Integer.MAX_VALUE chars are still
        // counted correctly.
        int charsRead = reader.read(buffer);
        while (charsRead >= 0) {
            out.write(buffer, 0, charsRead);
            charsCopied += ((long) charsRead);
            charsRead = reader.read(buffer);
        }
        return charsCopied;
    }

    // Bit 2 of defaultsMask selects the default buffer size.
    public static long copyTo(Reader reader, Writer out, int bufferSize, int defaultsMask, Object marker) throws IOException {
        // When the bit is clear, the caller's bufferSize is used unchanged; the marker argument is
        // ignored.
        if ((defaultsMask & 2) != 0) {
            bufferSize = 8192;
        }
        return copyTo(reader, out, bufferSize);
    }

    @NotNull
    public static final String readText(@NotNull Reader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        StringWriter stringWriter = new StringWriter();
        // Passes size 0 with mask 2, so the copy runs with an 8192-char buffer.
        copyTo(reader, stringWriter, 0, 2, null);
        final String s = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
        return s;
    }
}
