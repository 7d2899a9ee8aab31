/*
 * Wraps an access token string in an h subclass, passing the fixed name "FacebookAccessTokenEvent"
 * to its constructor.
 */
package unnamed;

import io.teak.sdk.h;

public class FacebookAccessTokenEvent extends h {
   public final String accessToken;

   public FacebookAccessTokenEvent(String accessToken) {
      super("FacebookAccessTokenEvent");
      this.accessToken = accessToken;
   }
}
