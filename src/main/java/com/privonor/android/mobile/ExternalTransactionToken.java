/*
 * Wraps a transaction token string that create accepts only when it is non-null and non-empty; any
 * other input comes back as a left Error with a fixed message rather than an exception, and
 * toString yields the stored string.
 */
package com.privonor.android.mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Optional;

final class ExternalTransactionToken {

    @NonNull
    private final String value;

    private ExternalTransactionToken(@NonNull String value) {
        this.value = value;
    }

    public static @NonNull Either<Error, ExternalTransactionToken> create(@Nullable String value) {
        // Any non-empty string passes, including one made only of spaces.
        final Optional<ExternalTransactionToken> tokenOptional = Optional.ofNullable(
                value
        ).filter(
                (s) -> !TextUtils.isEmpty(
                        s
                )
        ).map(
                (s) -> new ExternalTransactionToken(
                        s
                )
        );

        return Either.ofOptional(
                tokenOptional,
                () -> Error.forMessage(
                        "Invalid external transaction token string"
                )
        );
    }

    @Override
    public  @NonNull String toString() {
        return value;
    }
}
