/*
 * Holds the fixed parts of an outgoing HTTP request: URL, method, headers, body, the job it runs
 * under and its attributes. The constructor checks each argument for null and also keeps the key
 * set of the engine-capability map found in the attributes, while getCapability reads that map
 * again on each lookup.
 */
package unnamed;

import io.ktor.client.engine.HttpClientEngineCapability;
import io.ktor.http.Headers;
import io.ktor.util.Attributes;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;

public final class HttpRequestData {
   
   @NotNull
   public final Url url;
   
   @NotNull
   public final HttpMethod method;
   
   @NotNull
   public final Headers headers;
   
   @NotNull
   public final RequestBody body;
   
   @NotNull
   public final Job executionContext;
   
   @NotNull
   public final Attributes attributes;
   
   /**
    * Set of capability keys taken when the object is built.
    */
   @NotNull
   public final Set capabilities;
   
   public HttpRequestData(@NotNull Url url, @NotNull HttpMethod method, @NotNull Headers headers, @NotNull RequestBody body, @NotNull Job executionContext, @NotNull Attributes attributes) {
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(method, "method");
      Intrinsics.checkNotNullParameter(headers, "headers");
      Intrinsics.checkNotNullParameter(body, "body");
      Intrinsics.checkNotNullParameter(executionContext, "executionContext");
      Intrinsics.checkNotNullParameter(attributes, "attributes");
      this.url = url;
      this.method = method;
      this.headers = headers;
      this.body = body;
      this.executionContext = executionContext;
      this.attributes = attributes;
      // The capability map sits in the attributes under the holder's key; when it is absent,
      // capabilities becomes an empty set rather than null.
      Map map = (Map) attributes.getOrNull(EngineCapabilitiesHolder.getCapabilitiesKey());
      Set keys = null;
      if (map != null) {
         keys = map.keySet();
      }
      if (keys == null) {
         keys = Sets2.emptySet();
      }
      this.capabilities = keys;
   }
   
   @NotNull
   public final Attributes getAttributes() {
      return this.attributes;
   }
   
   @NotNull
   public final RequestBody getBody() {
      return this.body;
   }
   
   public final Object getCapability(HttpClientEngineCapability key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // The map is read afresh, so the result is null both when no map is present and when the map
      // has no entry for the key.
      Map map = (Map) this.attributes.getOrNull(EngineCapabilitiesHolder.getCapabilitiesKey());
      return map != null ? map.get(key) : null;
   }
   
   @NotNull
   public final Job getExecutionContext() {
      return this.executionContext;
   }
   
   @NotNull
   public final Headers getHeaders() {
      return this.headers;
   }
   
   @NotNull
   public final HttpMethod getMethod() {
      return this.method;
   }
   
   @NotNull
   public final Set getCapabilities() {
      return this.capabilities;
   }
   
   @NotNull
   public final Url getUrl() {
      return this.url;
   }
   
   @Override
   @NotNull
   public String toString() {
      // Only url and method are printed; headers and body are left out.
      return "HttpRequestData(url=" + this.url + ", method=" + this.method + ')';
   }
}
