/*
 * The purchase token variant that carries the original Google Play purchase token, under the JSON
 * key "payload", next to the SKU. parse goes through the shared parseJson with the tag check
 * switched on and then requires a non-empty payload. asGooglePlay returns this object and
 * asPrivonor returns empty, which lets callers branch on the token kind.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Optional;
import java.util.UUID;

final class DecodedPurchaseTokenGooglePlay extends DecodedPurchaseToken {
    /**
     * Passed with shouldCheckVendorUuid set, so a token without a tag is rejected, unlike in the
     * Privonor parse.
     */
    @NonNull private static final UUID VENDOR_UUID = UUID.fromString("15262551-5355-4b41-b3b5-8ffeb8ccc254");

    /**
     * Stored unwrapped. It comes either from the factory's googlePlayOriginalPurchaseToken or from
     * the "payload" key.
     */
    @NonNull private final String payload;

    public DecodedPurchaseTokenGooglePlay(
            @NonNull final NonEmptyString sku,
            @NonNull final NonEmptyString payload
    ) {
        super(sku);
        this.payload = payload.getString();
    }

    /**
     * Stricter than the Privonor parse: null or empty input and a missing or empty "payload" value
     * are errors, not Right(empty).
     */
    public static Either<Error, DecodedPurchaseTokenGooglePlay> parse(@Nullable final String token) {
        // Errors from parseJson, such as a wrong or missing tag, pass through flatMapRight
        // unchanged. Only its Right(empty) for null or empty input is turned into Left("Purchase
        // token cannot be empty").
        return parseJson(token, VENDOR_UUID, true)
                .flatMapRight(maybeTokenJson -> OptionalUtils.fold(
                        maybeTokenJson,
                        tokenJson -> OptionalUtils.fold(
                                NonEmptyString.of(tokenJson.getJson().optString("payload", "")),
                                payloadOfToken -> Either.right(new DecodedPurchaseTokenGooglePlay(tokenJson.getSku(), payloadOfToken)),
                                () -> Either.left(Error.of("Purchase token is missing the payload value"))
                        ),
                        () -> Either.left(Error.of("Purchase token cannot be empty"))
                ));
    }

    @Override public @NonNull Optional<DecodedPurchaseTokenGooglePlay> asGooglePlay() {
        return Optional.of(this);
    }

    @Override public @NonNull Optional<DecodedPurchaseTokenPrivonor> asPrivonor() {
        return Optional.empty();
    }

    @Override @NonNull public Either<Error, String> deflate() {
        return Either.left(Error.forMessage("Not implemented"));
    }
}
