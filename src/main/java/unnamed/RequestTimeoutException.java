/*
 * IOException for an expired request timeout; its message carries the URL and the timeout in
 * milliseconds, or "unknown" when no timeout is known.
 */
package unnamed;

import java.io.IOException;

public final class RequestTimeoutException extends IOException {
    public RequestTimeoutException(String url, Long timeout) {
        super("Request timeout has expired [url=" + url + ", request_timeout=" + (timeout == null ? "unknown" : timeout) + " ms]");
    }

    public RequestTimeoutException(RequestData request) {
        // The timeout comes from the request's TimeoutFeature capability; without that capability
        // it is null and the message reads unknown.
        this(request.getUrl().toUrlString(), ((TimeoutFeature.Config) request.getCapability(TimeoutFeature.KEY)) != null ? ((TimeoutFeature.Config) request.getCapability(TimeoutFeature.KEY)).getRequestTimeout() : null);
    }
}
