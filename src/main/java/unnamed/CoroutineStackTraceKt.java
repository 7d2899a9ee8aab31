/*
 * Builds a synthetic stack trace element. Its class is "_COROUTINE." plus the given label, its
 * method is "_", and its file and line come from the throwable's top frame.
 */
package unnamed;

public abstract class CoroutineStackTraceKt {

    public static final String COROUTINE_PREFIX = "_COROUTINE";

    public static final StackTraceElement stackTraceElementFor(Throwable th, String str) {
        return createStackTraceElement(th, str);
    }

    public static final StackTraceElement createStackTraceElement(Throwable th, String str) {
        // An empty stack trace makes this index throw ArrayIndexOutOfBoundsException.
        StackTraceElement stackTraceElement = th.getStackTrace()[0];
        return new StackTraceElement(COROUTINE_PREFIX + "." + str, "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
    }
}
