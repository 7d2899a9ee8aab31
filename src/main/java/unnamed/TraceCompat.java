/*
 * Forwards tracing calls to android.os.Trace; an async section begun with a name and cookie is
 * closed by ending the same pair.
 */
package unnamed;

import android.os.Trace;

import androidx.annotation.DoNotInline;

public abstract class TraceCompat {
    public static void beginAsyncSection(String methodName, int cookie) {
        Trace.beginAsyncSection(methodName, cookie);
    }

    public static void endAsyncSection(String methodName, int cookie) {
        Trace.endAsyncSection(methodName, cookie);
    }

    @DoNotInline
    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }
}
