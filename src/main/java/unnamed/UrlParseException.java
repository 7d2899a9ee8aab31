/*
 * Exception for a URL that could not be parsed; its message is "Fail to parse url: " followed by
 * the URL, and a null URL or cause makes the constructor throw.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UrlParseException extends IllegalStateException {
   public UrlParseException(String urlString, Throwable cause) {
      super("Fail to parse url: " + urlString, cause);
      Intrinsics.checkNotNullParameter(urlString, "urlString");
      Intrinsics.checkNotNullParameter(cause, "cause");
   }
}
