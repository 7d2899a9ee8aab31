/*
 * Exception for an HTTP response the server reported as an error, carrying a prebuilt message.
 */
package unnamed;

public final class ServerErrorException extends ResponseErrorBase {
   public final String errorMessage;

   public ServerErrorException(HttpResponseBase2 response, String cachedResponseText) {
      super(response, cachedResponseText);
      // Built once from the request method, URL, status and cached response text, and returned
      // unchanged by getMessage.
      this.errorMessage = "Server error(" + response.getCall().getRequest().getMethod().getValue() + " " + response.getCall().getRequest().getUrl() + ": " + response.getStatus() + ". Text: \"" + cachedResponseText + "\"";
   }

   @Override
   public String getMessage() {
      return this.errorMessage;
   }
}
