/*
 * Wraps an existing HTTP response so that its body and call can be swapped while everything else
 * still comes from the original. Headers, trailers, status and request are read from origin on
 * each call, while the coroutine context is copied once at construction. Content and call are
 * exactly what the constructor was given.
 */
package unnamed;

import io.ktor.http.Headers;
import io.ktor.utils.io.ByteReadChannel;

import kotlin.coroutines.CoroutineContext;

// unnamed.ForwardingHttpResponse
public final class ForwardingHttpResponse extends HttpResponseBase2 {
    public final HttpResponseBase call;
    public final ByteReadChannel content;
    public final HttpResponseBase2 origin;
    public final CoroutineContext coroutineContext;

    public ForwardingHttpResponse(HttpResponseBase call, ByteReadChannel content, HttpResponseBase2 origin) {
        super();
        this.call = call;
        this.content = content;
        this.origin = origin;
        // Captured here once, so getCoroutineContext keeps returning this value rather than asking
        // origin again.
        this.coroutineContext = origin.getCoroutineContext();
    }

    @Override
    public Headers getResponseHeaders() {
        return origin.getResponseHeaders();
    }

    @Override
    public ByteReadChannel getContent() {
        return content;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public eu0 getHeaders() {
        return origin.getHeaders();
    }

    @Override
    public eu0 getTrailers() {
        return origin.getTrailers();
    }

    @Override
    public r61 getStatusCode() {
        return origin.getStatusCode();
    }

    @Override
    public Protocol getRequest() {
        return origin.getRequest();
    }

    @Override
    public HttpResponseBase getCall() {
        return call;
    }

}
