/*
 * Represents an HTTP call whose response body has already been read into a byte array. Request and
 * response are wrapped in delegating objects tied to this call, and the body is served from the
 * stored bytes, so it can be received more than once.
 */
package unnamed;

import io.ktor.client.request.HttpRequest;

import kotlin.coroutines.Continuation;

public final class ResponseBodyResponse extends HttpResponseBase {
    public final byte[] responseBody;
    public final boolean isReady;

    public ResponseBodyResponse(KtorHttpClient client, HttpRequest request, HttpResponseBase2 response, byte[] responseBody) {
        // Java requires super(...) to come first, so the argument checks run inside its argument
        // expression through checkArguments.
        super(checkArguments(client, request, response, responseBody));

        this.responseBody = responseBody;

        setRequest(new DelegatingHttpRequest(this, request));
        setResponse(new DelegatingHttpResponse(this, responseBody, response));

        // Assigned last, so getAllowDoubleReceive reports true only once both wrappers are in
        // place.
        isReady = true;
    }

    @Override
    public boolean getAllowDoubleReceive() {
        return isReady;
    }

    @Override
    public Object getResponseContent(Continuation continuation) {
        // Builds the channel from the stored bytes on each call instead of reading a network
        // stream.
        return ByteChannelUtils.toByteReadChannel(responseBody);
    }

    private static KtorHttpClient checkArguments(KtorHttpClient client, HttpRequest request, HttpResponseBase2 response, byte[] responseBody) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");

        return client;
    }
}
