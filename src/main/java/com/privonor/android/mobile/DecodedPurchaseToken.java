/*
 * The abstract base of decoded purchase tokens, holding the SKU that every token carries and the
 * JSON encoding that the subclasses share. createJson writes a vendor UUID under "tag" and the SKU
 * under "sku". parseJson reverses that: it Base64-decodes a token string, parses the JSON, checks
 * the tag and requires an SKU. It then hands back a ParsedJson, from which each subclass's parse
 * method reads its own extra keys. The subclasses implement asGooglePlay and asPrivonor so callers
 * can branch on the kind, and deflate to turn a token back into a string.
 */
package com.privonor.android.mobile;

import android.util.Base64;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONObject;

/**
 * This class has static factory methods to create a JSON with a tracking information that can be
 * later placed to a purchase token.
 */
abstract class DecodedPurchaseToken {
    /**
     * Key of the SKU value, which parseJson requires to be a non-empty string.
     */
    private static final String JSON_KEY_SKU = "sku";

    /**
     * SDK writes a vendor UUID to a decoded purchase token so that tokens of different vendors
     * (Privonor, Google Play) can be told apart.
     */
    private static final String JSON_KEY_VENDOR_UUID = "tag";

    @NonNull private final String sku;

    /**
     * Unwraps the NonEmptyString and stores a plain String, which getSku returns as is.
     */
    public DecodedPurchaseToken(@NonNull final NonEmptyString sku) {
        this.sku = sku.getString();
    }

    /**
     * Create a JSON with the tracking information.
     */
    @AnyThread @NonNull public static Either<Error, JSONObject> createJson(
            @NonNull final UUID vendorUuid,
            @NonNull final NonEmptyString sku
    ) {
        // Any exception while building the object becomes a Left with a fixed message instead of
        // being thrown.
        try {
            return Either.right(new JSONObject()
                    .put(JSON_KEY_VENDOR_UUID, vendorUuid.toString())
                    .put(JSON_KEY_SKU, sku.getString())
            );
        }
        catch (final Exception exception) {
            return Either.left(Error.of(exception, "Failed to create a purchase token JSON"));
        }
    }

    @NonNull public static DecodedPurchaseTokenGooglePlay forGooglePlay(
            @NonNull final NonEmptyString sku,
            @NonNull final NonEmptyString googlePlayOriginalPurchaseToken
    ) {
        return new DecodedPurchaseTokenGooglePlay(sku, googlePlayOriginalPurchaseToken);
    }

    /**
     * A null invoiceId or originalOrderId means the value is absent, and
     * DecodedPurchaseTokenPrivonor.deflate then leaves its key out of the JSON.
     */
    @NonNull public static DecodedPurchaseTokenPrivonor forPrivonor(
            @NonNull final NonEmptyString sku,
            @Nullable final Long invoiceId,
            @Nullable final Long originalOrderId
    ) {
        return new DecodedPurchaseTokenPrivonor(sku, invoiceId, originalOrderId);
    }

    /**
     * A null or empty encodedString gives Right(empty), not an error. Otherwise the tag is checked
     * before the SKU, so a token with a wrong tag and no SKU reports the tag. A present tag must
     * equal expectedVendorUuid. A missing or empty tag is an error only when shouldCheckVendorUuid
     * is true. For example, a matching tag with "sku":"" gives Left("Purchase token doesn't have
     * an SKU value").
     */
    @NonNull public static Either<Error, Optional<ParsedJson>> parseJson(
            @Nullable final String encodedString,
            @NonNull final UUID expectedVendorUuid,
            boolean shouldCheckVendorUuid
    ) {

        return OptionalUtils.fold(
                NonEmptyString.of(encodedString),
                nonEmpty -> {
                    try {
                        // Bad Base64, bytes that are not JSON, and a tag that UUID.fromString
                        // rejects all throw here or below and end in the catch as a Left.
                        final var decodedString = new String(Base64.decode(nonEmpty.getString(), Base64.DEFAULT), StandardCharsets.UTF_8);
                        final var json = new JSONObject(decodedString);

                        // The inner fold yields an Optional error: present means Left(error), and
                        // empty means carry on to the SKU check.
                        return OptionalUtils.fold(
                                OptionalUtils.fold(
                                        NonEmptyString.of(json.optString(JSON_KEY_VENDOR_UUID, ""))
                                                .map(it -> UUID.fromString(it.getString())),
                                        uuid -> {
                                            if (uuid.equals((expectedVendorUuid))) {
                                                return Optional.empty();
                                            }
                                            return Optional.of(Error.forMessage("Purchase token has a wrong tag"));
                                        },
                                        () -> {
                                            if (shouldCheckVendorUuid) {
                                                return Optional.of(Error.forMessage("Purchase token tag is missing"));
                                            }
                                            return Optional.empty();
                                        }
                                ),
                                Either::left,
                                () -> OptionalUtils.fold(
                                        NonEmptyString.of(json.optString(JSON_KEY_SKU, "")),
                                        skuString -> Either.right(Optional.of(new ParsedJson(skuString, json))),
                                        () -> Either.left(Error.forMessage("Purchase token doesn't have an SKU value"))
                                )
                        );

                    }
                    catch (final Exception e) {
                        return Either.left(Error.forThrowable("Failed to parse decoded purchase token JSON", e));
                    }
                },
                () -> Either.right(Optional.empty())
        );
    }

    /**
     * Pairs the checked SKU with the whole JSON object so subclass parsers can read keys such as
     * "payload", "iid" or "uid". Its private constructor lets only this enclosing class create
     * instances.
     */
    public final static class ParsedJson {
        @NonNull private final NonEmptyString sku;
        @NonNull private final JSONObject json;

        private ParsedJson(
                @NonNull final NonEmptyString sku,
                @NonNull final JSONObject json
        ) {
            this.sku = sku;
            this.json = json;
        }

        @NonNull public JSONObject getJson() {
            return json;
        }

        @NonNull public NonEmptyString getSku() {
            return sku;
        }
    }

    /**
     * Lets callers branch on the token kind. The Google Play and Privonor tokens each return
     * themselves from their own method and empty from the other.
     */
    @NonNull public abstract Optional<DecodedPurchaseTokenGooglePlay> asGooglePlay();

    @NonNull public abstract Optional<DecodedPurchaseTokenPrivonor> asPrivonor();

    /**
     * Encodes the token as a string; a Left carries the reason it could not be encoded.
     */
    @NonNull public abstract Either<Error, String> deflate();

    @NonNull public String getSku() {
        return sku;
    }
}
