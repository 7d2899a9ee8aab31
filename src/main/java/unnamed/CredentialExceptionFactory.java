/*
 * Static helper that builds a platform GetCredentialException from a type string and a
 * description.
 */
package unnamed;

import android.credentials.GetCredentialException;

public abstract class CredentialExceptionFactory {
    public static GetCredentialException create(String type, String desc) {
        return new GetCredentialException(type, desc);
    }
}
