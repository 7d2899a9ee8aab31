/*
 * Exception that pairs a required message with a cause.
 */
package unnamed;

public final class ChainedException extends BaseException {
    public ChainedException(String str, Throwable th) {
        super(str, th);
        NullChecks.checkNotNullParameter(str, "message");
    }
}
