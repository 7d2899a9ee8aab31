/*
 * Abstract HTTP response exposing status, headers, trailers, body channel, request and call, and
 * also acting as a coroutine scope.
 */
package unnamed;

import io.ktor.http.HttpMessage;
import io.ktor.utils.io.ByteReadChannel;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public abstract class HttpResponseBase2 implements HttpMessage, CoroutineScope {
   public abstract r61 getStatusCode();

   public abstract Protocol getRequest();

   public abstract eu0 getHeaders();

   @Override
   @NotNull
   public String toString() {
      // Builds the text from the request URL, reached through ResponseExtensions, and the status
      // code.
      return "HttpResponse[" + ResponseExtensions.requestOf(this).getUrl() + ", " + this.getStatusCode() + "]";
   }

   public abstract ByteReadChannel getContent();

   public abstract eu0 getTrailers();

   public abstract HttpResponseBase getCall();
}
