/*
 * Presents a response whose metadata comes from an origin response and whose body is a byte array
 * held in memory. The constructor reads the status, protocol, both eu0 values and headers from the
 * origin once and stores them. Each getter then returns its stored value without consulting the
 * origin again. The content channel is built from the given bytes, so reading the body never
 * touches the origin's stream.
 */
package unnamed;

import io.ktor.http.Headers;
import io.ktor.utils.io.ByteReadChannel;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletableJob;

public final class DelegatingHttpResponse extends HttpResponseBase {
    public final ResponseBodyResponse call;
    public final CompletableJob job;
    public final r61 status;
    public final Protocol version;
    public final eu0 requestTime;
    public final eu0 responseTime;
    public final Headers headers;
    public final CoroutineContext callContext;
    public final ByteReadChannel content;

    public DelegatingHttpResponse(final ResponseBodyResponse call, final byte[] body, final HttpResponseBase origin) {
        super();
        this.call = call;
        this.job = ld1.b(null, 1, null);
        this.status = origin.getStatusCode();
        this.version = origin.getRequest();
        this.requestTime = origin.getHeaders();
        this.responseTime = origin.getTrailers();
        this.headers = origin.getResponseHeaders();
        // Adding a Job to a coroutine context replaces the origin's Job element, so this response
        // gets its own job while keeping the origin's other context elements.
        this.callContext = origin.getCallContext().plus(this.job);
        this.content = ByteChannelUtils.toByteReadChannel(body);
    }

    @Override
    public ResponseBodyResponse getCall() {
        return this.call;
    }

    @Override
    public r61 getStatusCode() {
        return this.status;
    }

    @Override
    public Protocol getRequest() {
        return this.version;
    }

    @Override
    public eu0 getHeaders() {
        return this.requestTime;
    }

    @Override
    public eu0 getTrailers() {
        return this.responseTime;
    }

    @Override
    public CoroutineContext getCallContext() {
        return this.callContext;
    }

    @Override
    public Headers getResponseHeaders() {
        return this.headers;
    }

    @Override
    public ByteReadChannel getContent() {
        return this.content;
    }
}
