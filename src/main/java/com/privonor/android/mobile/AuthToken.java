/*
 * Wraps a non-empty authentication token string; the String factory reports an empty or invalid
 * input as a left Error instead of throwing.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AuthToken {

    @NonNull
    private final String token;

    public static Either<Error, AuthToken> of(@Nullable String token) {
        return NonEmptyString.of(token)
                .map((nonEmptyString) -> Either.<Error, AuthToken>right(AuthToken.of(nonEmptyString)))
                .orElseGet(() -> {
                    return Either.left(Error.forMessage("The provided string is either empty or invalid."));
                });
    }

    public static AuthToken of(@NonNull NonEmptyString token) {
        return new AuthToken(token.getString());
    }

    private AuthToken(@NonNull String token) {

        this.token = token;
    }

    @NonNull
    public String getToken() {
        return this.token;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String toString() {
        // Returns the raw token, so printing or logging the object prints the token itself.
        return this.token;
    }
}
