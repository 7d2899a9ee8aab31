/*
 * Supplies a new, empty builder for Android ad services custom audience join requests.
 */
package unnamed;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public abstract class CustomAudienceRequests {
    public static JoinCustomAudienceRequest.Builder newJoinRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }
}
