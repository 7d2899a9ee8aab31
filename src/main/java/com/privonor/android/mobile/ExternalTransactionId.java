/*
 * Wraps a transaction ID string that create has checked to be non-null and non-empty, and reports
 * any other input as a left Error instead of throwing; toString returns the raw value unchanged.
 */
package com.privonor.android.mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Optional;

final class ExternalTransactionId {

    @NonNull
    private final String value;

    private ExternalTransactionId(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public static Either<Error, ExternalTransactionId> create(@Nullable String value) {
        // TextUtils.isEmpty treats both null and the empty string as empty, so a string of only
        // spaces still passes.
        final Optional<ExternalTransactionId> transactionIdOptional = Optional.ofNullable(
                value
        ).filter(
                (s) -> !TextUtils.isEmpty(
                        s
                )
        ).map(
                (s) -> new ExternalTransactionId(
                        s
                )
        );

        return Either.ofOptional(
                transactionIdOptional,
                () -> Error.forMessage(
                        "Invalid external transaction ID string"
                )
        );
    }

    @Override
    @NonNull
    public String toString() {
        return value;
    }
}
