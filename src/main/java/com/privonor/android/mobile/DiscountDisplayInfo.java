/*
 * Reads a discount from JSON: a non-negative "percentageDiscount" and a non-empty "formattedPrice"
 * string. When either is invalid, parse returns a Left with a message instead of an object.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

import java.util.Optional;

import org.json.JSONObject;

public class DiscountDisplayInfo {
    private final int percentageDiscount;
    private final NonEmptyString formattedPriceNE;

    private DiscountDisplayInfo(int percentageDiscount, @NonNull NonEmptyString formattedPriceNE) {
        this.percentageDiscount = percentageDiscount;
        this.formattedPriceNE = formattedPriceNE;
    }

    @NonNull
    public static Either<Error, DiscountDisplayInfo> parse(@NonNull JSONObject json) {
        try {
            // A missing key, a non-numeric value or a negative value all fall back to, or fail,
            // the >= 0 filter and become empty. A discount of 0 is accepted.
            final var percentageDiscount = Optional.of(json.optInt("percentageDiscount", -1)).filter(it -> it >= 0);

            // The percentage is checked first, so when both values are bad only its message is
            // reported. The String messages become Error values through the final mapLeft.
            return Either.ofOptional(percentageDiscount,
                    () -> "Failed to parse discount percentage")
                    .flatMapRight(percentageDiscountValue ->
                            Either
                                    .ofOptional(NonEmptyString.of(json.optString("formattedPrice")),
                                            () -> "Failed to parse discounted formatted price")
                                    .mapRight(formattedPriceValue ->
                                            new DiscountDisplayInfo(percentageDiscountValue, formattedPriceValue)))
                    .mapLeft(Error::forMessage);
        }
        catch (final Exception e) {
            return Either.left(Error.forThrowable("Failed to parse discounted display info", e));
        }
    }

    @NonNull
    public String getFormattedPrice() {
        return formattedPriceNE.toString();
    }

    public int getPercentageDiscount() {
        return percentageDiscount;
    }
}
