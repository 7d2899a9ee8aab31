/*
 * Hands each caller a new, empty Android BeginGetCredentialResponse builder.
 */
package unnamed;

import android.service.credentials.BeginGetCredentialResponse;

public abstract class CredentialResponseFactory {

    public static BeginGetCredentialResponse.Builder newBuilder() {
        return new BeginGetCredentialResponse.Builder();
    }
}
