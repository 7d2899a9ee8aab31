/*
 * Bridges an OkHttp callback to a suspended coroutine. On success the continuation resumes with
 * the Response; on failure it resumes with an exception built from the request data and the
 * IOException.
 */
package unnamed;

import java.io.IOException;

import kotlinx.coroutines.CancellableContinuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ContinuationCallback implements Callback {
    public final HttpRequestData requestData;
    public final CancellableContinuation continuation;

    public ContinuationCallback(HttpRequestData httpRequestData, CancellableContinuation continuation) {
        Intrinsics.checkNotNullParameter(httpRequestData, "requestData");
        Intrinsics.checkNotNullParameter(continuation, "continuation");
        this.requestData = httpRequestData;
        this.continuation = continuation;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        // A continuation that is already cancelled is left alone, so no failure is delivered after
        // cancellation.
        if (this.continuation.isCancelled()) {
            return;
        }
        CancellableContinuation cancellableContinuation = this.continuation;
        // RequestExceptionFactory turns the IOException into the thrown type, using the request
        // data.
        Throwable exception = RequestExceptionFactory.mapException(this.requestData, e);
        Result.Companion companion = Result.Companion;
        cancellableContinuation.resumeWith(Result.b(ResultUtils.createFailure(exception)));
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // This check is on the OkHttp call, not on the continuation. A cancelled call drops the
        // response without resuming.
        if (call.isCanceled()) {
            return;
        }
        this.continuation.resumeWith(Result.b(response));
    }
}
