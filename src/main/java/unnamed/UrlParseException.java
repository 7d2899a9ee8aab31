package unnamed;

/**
 * Wraps a parse failure; the message carries the url string.
 */
public final class UrlParseException extends IllegalStateException {
   public UrlParseException(String urlString, Throwable cause) {
      gb1.f(urlString, "urlString");
      gb1.f(cause, "cause");
      super("Fail to parse url: " + urlString, cause);
   }
}
