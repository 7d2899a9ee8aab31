package unnamed

import android.os.Bundle

/**
 * Wraps a credential restored from bundle data.
 */
class CredentialWrapper(private val credential: androidx.credentials.Credential) {
    companion object {
        /**
         * Constructs an instance of this class from the given bundle, or returns null
         * if the credential type or data is missing.
         */
        fun fromBundle(data: Bundle): CredentialWrapper? {
            // Both the type string and the data bundle are required; a missing one returns null
            // instead of throwing.
            val credentialType =
                data.getString("androidx.credentials.provider.extra.EXTRA_CREDENTIAL_TYPE") ?: return null
            val credentialData =
                data.getBundle("androidx.credentials.provider.extra.EXTRA_CREDENTIAL_DATA") ?: return null
            // Builds the credential through Credential.createFrom from the type and data.
            return CredentialWrapper(androidx.credentials.Credential.createFrom(credentialType, credentialData))
        }
    }
}
