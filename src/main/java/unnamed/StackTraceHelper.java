/*
 * Records, when the class loads, the caller location from CallerLocator and the canonical names of
 * BaseContinuationImpl and of this class, each with a fixed fallback name. unwrap returns its
 * argument unchanged.
 */
package unnamed;

/**
 * Resolves the class names used when recovering coroutine stack traces.
 */
public abstract class StackTraceHelper {

    public static final StackTraceElement creationStackTraceElement = new CallerLocator().getCallerLocation();
    public static final String baseContinuationClassName;
    public static final String stackTraceRecoveryClassName;

    public static final Throwable unwrap(Throwable exception) {
        return exception;
    }

    static {
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            obj = Result.b(BaseContinuationImpl.class.getCanonicalName());
        }
        catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            obj = Result.b(ResultKt.createFailure(throwable));
        }

        baseContinuationClassName = (String) (Result.e(obj) != null ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : obj);

        try {
            obj = Result.b(StackTraceHelper.class.getCanonicalName());
        }
        catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            obj = Result.b(ResultKt.createFailure(th));
        }

        stackTraceRecoveryClassName = (String) (Result.e(obj) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : obj);
    }
}
