/*
 * Hands callers a new, empty Android BeginCreateCredentialResponse builder.
 */
package unnamed;

import android.service.credentials.BeginCreateCredentialResponse;

public abstract class CreateCredentialResponseFactory {

    public static BeginCreateCredentialResponse.Builder newBuilder() {
        return new BeginCreateCredentialResponse.Builder();
    }
}
