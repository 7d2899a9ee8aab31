/*
 * Builds an Android CreateCredentialException from a type string and a message, without throwing
 * it.
 */
package unnamed;

import android.credentials.CreateCredentialException;

public abstract class CredentialExceptions {
    public static CreateCredentialException createCredentialException(String type, String message) {
        return new CreateCredentialException(type, message);
    }
}
