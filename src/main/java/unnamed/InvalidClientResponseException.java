/*
 * Exception for a response judged invalid. Its message, built once in the constructor, names the
 * request method, URL and status code, and quotes the cached response text.
 */
package unnamed;

public final class InvalidClientResponseException extends ResponseException {
    public final String description;

    public InvalidClientResponseException(HttpResponseBase2 response, String cachedResponseText) {
        super(response, cachedResponseText);

        this.description = "Client request(" + response.getCall().getRequest().getMethod().getValue() + " " + response.getCall().getRequest().getUrl() + ") invalid: " + response.getStatusCode() + ". Text: \"" + cachedResponseText + '\"';
    }

    @Override
    public String getMessage() {
        return this.description;
    }
}
