/*
 * Abstract CredentialOption subclass that adds no members of its own.
 */
package unnamed;

import androidx.credentials.CredentialOption;

public abstract class CredentialOptionBase extends CredentialOption
{
}
