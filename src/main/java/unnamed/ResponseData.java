/*
 * Holds a response's status code, body and headers in final fields.
 */
package unnamed;

import java.util.Map;

public class ResponseData {
    /**
     * Shared default: status 599, an empty JSON object body and null headers.
     */
    public static final ResponseData FALLBACK = new ResponseData(599, "{}", null);
    public final String body;
    public final Map headers;
    public final int statusCode;

    public ResponseData(int statusCode, String body, Map headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }
}
