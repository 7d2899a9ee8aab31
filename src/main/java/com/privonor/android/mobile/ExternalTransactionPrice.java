/*
 * Builds a price from a decimal amount and an ISO 4217 currency code, storing the amount as a
 * whole number of millionths. A currency code that cannot be parsed becomes a left Error; the
 * amount itself is not checked, so zero and negative amounts are accepted.
 */
package com.privonor.android.mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Currency;
import java.util.Locale;
import java.util.Optional;

final class ExternalTransactionPrice {

    private static final double MICROS = 1_000_000.0;

    private final long amountMicros;

    @NonNull
    private final Currency currency;

    private ExternalTransactionPrice(double amount, @NonNull Currency currency) {
        // The cast truncates toward zero, e.g. 2.5 becomes 2,500,000 micros; by Java's narrowing
        // rules NaN becomes 0 and values beyond the long range clamp to its limits.
        this.amountMicros = (long)(amount * MICROS);
        this.currency = currency;
    }

    @NonNull
    public static Either<Error, ExternalTransactionPrice> create(double amount, @Nullable String currencyCode) {
        final Optional<Currency> currencyOptional = Optional.ofNullable(
                currencyCode
        ).filter(
                (value) -> !TextUtils.isEmpty(
                        value
                )
        ).flatMap(
                (value) -> {
                    // Currency.getInstance throws for codes it does not know; the catch turns that
                    // into an empty Optional, which ofOptional maps to the invalid-code error.
                    try {
                        return Optional.ofNullable(
                                Currency.getInstance(
                                        currencyCode
                                )
                        );
                    } catch (Exception ignored) {
                        // ignored
                    }

                    return Optional.empty();
                }
        );

        return Either.ofOptional(
                currencyOptional,
                () -> Error.forMessage(
                        String.format(
                                Locale.getDefault(),
                                "Invalid external transaction price currency code (code=%s)",
                                currencyCode
                        )
                )
        ).mapRight(
                (currencyInstance) -> new ExternalTransactionPrice(
                        amount,
                        currencyInstance
                )
        );
    }

    public long getAmountMicros() {
        return amountMicros;
    }

    @NonNull
    public Currency getCurrency() {
        return currency;
    }
}
