/*
 * Error for a call whose response already arrived; the message is built once from the call's text,
 * and getMessage returns it because super gets none.
 */
package unnamed;

public final class ResponseAlreadyReceivedException extends IllegalStateException {

    public final String message;

    public ResponseAlreadyReceivedException(HttpResponseBase httpResponseBase) {
        super();
        Intrinsics.checkNotNullParameter(httpResponseBase, "call");
        this.message = "Response already received: " + httpResponseBase;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
