package unnamed;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import io.teak.sdk.h;

/**
 * Passes each new non-null Facebook access token on as an event.
 */
public class FacebookTokenTracker extends AccessTokenTracker {

    @Override
    public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
        // A null token, or a token with no string, produces no event.
        if (newAccessToken != null) {
            String token = newAccessToken.getToken();
            if (token != null) {
                h.d(new FacebookAccessTokenEvent(token));
            }
        }
    }
}
