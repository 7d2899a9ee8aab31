/*
 * Exception helpers: one attaches a suppressed exception through a shared factory unless both
 * arguments are the same object, and the other renders a throwable's full stack trace to a string.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ExceptionUtils3 {
    public static void addSuppressedSafely(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The same object is skipped because the JDK's Throwable.addSuppressed rejects
        // self-suppression.
        if (throwable != exception) {
            ExceptionsH.DEFAULT_FACTORY.addSuppressed(throwable, exception);
        }
    }

    public static String stackTraceString(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // Flushing makes sure everything printed has reached the StringWriter before its text is
        // read.
        printWriter.flush();
        String stackTrace = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "toString(...)");
        return stackTrace;
    }
}
