/*
 * Holds one request's URL together with a status code, exception and response body, which callers
 * set after construction.
 */
package unnamed;

public class HttpResult {
    public final String url;
    public int statusCode;
    public Exception error;
    public String responseBody;
    public HttpResult(String url) {
        this.url = url;
    }

    public Exception getError() {
        return error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Codes below 400 outside 200 to 299 count as neither success nor error. Examples are 0 when
     * the code was never set, and 304.
     */
    public boolean isErrorStatus() {
        return this.statusCode >= 400;
    }

    public boolean isSuccessful() {
        return this.statusCode > 199 && this.statusCode < 300;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
