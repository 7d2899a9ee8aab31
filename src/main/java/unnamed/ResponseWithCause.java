/*
 * Immutable pair of a ResponseResult and the Throwable behind it; passing null for either throws
 * at construction.
 */
package unnamed;

public final class ResponseWithCause {
    public final Throwable cause;
    public final ResponseResult response;

    public ResponseWithCause(ResponseResult responseResult, Throwable cause) {
        Intrinsics.checkNotNullParameter(responseResult, "response");
        Intrinsics.checkNotNullParameter(cause, "cause");
        this.response = responseResult;
        this.cause = cause;
    }
}
