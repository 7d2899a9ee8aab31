/*
 * Stateless helpers: bounded random numbers, billing connection-state error text, item-type
 * mapping and invoice id parsing.
 */
package com.privonor.android.mobile;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privonor.android.payments.XPayments;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

final class MiscUtils {
    public MiscUtils() {
    }

    @AnyThread
    public static float randomInclusive(float max) {
        // nextDouble gives a value in [0, max). A draw within one ulp of max is snapped to max so
        // the upper bound can appear. max must be positive, or nextDouble throws.
        final var threadLocalRandom = ThreadLocalRandom.current();
        final var generatedValue = threadLocalRandom.nextDouble(max);
        return (float) (Math.abs(generatedValue - max) <= Math.ulp(max) ? max : generatedValue);
    }

    @AnyThread
    public static int randomInclusive(int max) {
        // Widening to long before adding one keeps max = Integer.MAX_VALUE from overflowing; max =
        // 5 gives nextLong(6), so 0 to 5.
        return (int) ThreadLocalRandom.current().nextLong(max + 1L);
    }

    @AnyThread
    @NonNull
    public static String buildWrongConnectionStateErrorMessage(
            @Nullable final String prefix, @NonNull final String expectedStateName,
            @NonNull final IBillingConnectionState currentState) {
        // A prefix ending in punctuation starts a new sentence, so the message is capitalized.
        return String.format(
                "%s%srong connection state (expected=%s current=%s)",
                prefix != null ? prefix : "",
                NonEmptyString.of(prefix).flatMap(
                        it -> NonEmptyString.of(it.getString().strip()).filter(str -> {
                            // The prefix "Billing: " strips to "Billing:", ends in ':' and gives
                            // "Billing: Wrong connection state ...". "Billing" gives "Billing
                            // wrong ...". A null or blank prefix gives " wrong ...".
                            final var lastChr = str.getString().charAt(str.getString().length() - 1);
                            return !Character.isSpaceChar(lastChr) && !Character.isAlphabetic(lastChr) &&
                                    !Character.isDigit(lastChr);
                        })
                ).isPresent() ? "W" : " w",
                expectedStateName,
                currentState
        );
    }

    @AnyThread
    @NonNull
    public static Optional<String> convPrivonorItemTypeToProductType(final String privonorItemType) {
        // Matching ignores case, any other type gives an empty result, and a null type throws.
        return OptionalUtils.of(
                privonorItemType.equalsIgnoreCase("virtual_good") ||
                        privonorItemType.equalsIgnoreCase("virtual_currency"),
                () -> "inapp"
        );
    }

    @NonNull
    public static Optional<Long> extractInvoiceIdFromResult(@NonNull XPayments.Result result) {
        // A null, empty or non-numeric invoice id gives an empty result.
        return NonEmptyString.of(result.getInvoiceId()).flatMap(
                it -> parseLong(it.getString())
        );
    }

    @NonNull
    public static Optional<Long> parseLong(@Nullable String str) {
        // Malformed or overflowing input such as "12a" throws NumberFormatException, which becomes
        // an empty result.
        if (!TextUtils.isEmpty(str)) {
            try {
                return Optional.of(Long.parseLong(str));
            } catch (Exception ignored) {
            }
        }
        return Optional.empty();
    }
}
