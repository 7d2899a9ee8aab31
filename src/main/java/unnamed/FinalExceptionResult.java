/*
 * Terminal result holding a throwable; the base receives Integer.MAX_VALUE and null, and the
 * exception goes through NullChecks.checkNotNullParameter before it is stored.
 */
package unnamed;

/**
 * Final result with [exception].
 */
public final class FinalExceptionResult extends BaseResult {

    public final Throwable finalException;

    public FinalExceptionResult(Throwable exception) {
        super(Integer.MAX_VALUE, null);
        NullChecks.checkNotNullParameter(exception, "finalException");
        finalException = exception;
    }

    public final Throwable getFinalException() {
        return this.finalException;
    }
}
