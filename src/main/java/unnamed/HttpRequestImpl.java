/*
 * Read-only view of a client HTTP request. The constructor captures method, URL, body, headers and
 * attributes from the request data once and keeps the owning call. The coroutine context is not
 * stored but read from that call on every access.
 */
package unnamed;

import io.ktor.client.request.HttpRequest;
import io.ktor.http.Headers;
import io.ktor.util.Attributes;

import kotlin.coroutines.CoroutineContext;

public class HttpRequestImpl implements HttpRequest {
    public final HttpResponseBase call;
    /**
     * Holds the body taken from the request data.
     */
    public final RequestContent executionContext;
    public final RequestMethod method;
    public final RequestUrl url;
    public final Headers headers;
    public final Attributes attributes;

    public HttpRequestImpl(HttpResponseBase httpResponseBase, RequestData requestData) {
        NullChecks.checkNotNullParameter(httpResponseBase, "call");
        NullChecks.checkNotNullParameter(requestData, "data");
        this.call = httpResponseBase;
        this.method = requestData.getMethod();
        this.url = requestData.getUrl();
        this.executionContext = requestData.getBody();
        this.headers = requestData.getHeaders();
        this.attributes = requestData.getAttributes();
    }

    @Override
    public Headers getHeaders() {
        return this.headers;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return getCall().getCoroutineContext();
    }

    @Override
    public Attributes getAttributes() {
        return this.attributes;
    }

    @Override
    public RequestMethod getMethod() {
        return this.method;
    }

    @Override
    public RequestUrl getUrl() {
        return this.url;
    }

    @Override
    public HttpResponseBase getCall() {
        return this.call;
    }
}
