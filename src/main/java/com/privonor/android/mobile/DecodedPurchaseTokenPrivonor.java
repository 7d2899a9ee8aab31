/*
 * The purchase token variant that carries an optional invoice id and an optional original order id
 * next to the SKU. parse reads the ids under "iid" and "uid" from the JSON returned by parseJson
 * and accepts a token that has no tag. deflate goes the other way: it builds the base JSON with
 * createJson and this class's vendor UUID, adds only the ids that are present, and Base64-encodes
 * the result. Either id may be null throughout; the getters wrap them in Optional.
 */
package com.privonor.android.mobile;

import android.util.Base64;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONObject;

@AnyThread
final class DecodedPurchaseTokenPrivonor extends DecodedPurchaseToken {
    private static final String JSON_KEY_INVOICE_ID = "iid";
    private static final String JSON_KEY_ORIGINAL_ORDER_ID = "uid";
    /**
     * deflate writes this value into the tag, and parse compares against it. A token tagged with
     * any other UUID is rejected, but an untagged one is accepted.
     */
    @NonNull private static final UUID VENDOR_UUID = UUID.fromString("ed01a8e0-7bb4-4bec-95c8-a6f2e1bfb961");

    @Nullable private final Long invoiceId;
    @Nullable private final Long originalOrderId;

    public DecodedPurchaseTokenPrivonor(
            @NonNull final NonEmptyString sku,
            @Nullable final Long invoiceId,
            @Nullable final Long originalOrderId
    ) {
        super(sku);
        this.invoiceId = invoiceId;
        this.originalOrderId = originalOrderId;
    }

    /**
     * Unlike the Google Play parse, null or empty input yields Right(empty) here instead of an
     * error.
     */
    public static Either<Error, Optional<DecodedPurchaseTokenPrivonor>> parse(@Nullable final String token) {
        return parseJson(token, VENDOR_UUID, false)
                .mapRight(maybeTokenJson -> maybeTokenJson.map(tokenJson -> {

                    // optLong falls back to -1 when the key is missing or not a number, and any
                    // negative value becomes null. For example, "iid":42 gives 42, "iid":0 gives
                    // 0, and both "iid":-5 and no "iid" key give null.
                    final long invoiceIdRaw = tokenJson.getJson().optLong(JSON_KEY_INVOICE_ID, -1);
                    final long originalOrderIdRaw = tokenJson.getJson().optLong(JSON_KEY_ORIGINAL_ORDER_ID, -1);

                    return new DecodedPurchaseTokenPrivonor(tokenJson.getSku(),
                            (invoiceIdRaw >= 0) ? invoiceIdRaw : null,
                            (originalOrderIdRaw >= 0) ? originalOrderIdRaw : null
                    );
                }));
    }

    @Override public @NonNull Optional<DecodedPurchaseTokenGooglePlay> asGooglePlay() {
        return Optional.empty();
    }

    @Override public @NonNull Optional<DecodedPurchaseTokenPrivonor> asPrivonor() {
        return Optional.of(this);
    }

    @Override @NonNull public Either<Error, String> deflate() {
        // The SKU is wrapped again as a NonEmptyString because createJson requires one; an empty
        // SKU ends as Left("SKU is empty").
        return Either
                .ofOptional(NonEmptyString.of(getSku()), () -> Error.of("SKU is empty"))
                .flatMapRight(sku -> createJson(VENDOR_UUID, sku)
                        .flatMapRight(json -> {
                            try {
                                // An absent id writes no key, so parse later reads -1 for it and
                                // restores null.
                                final Optional<Long> invoiceIdValue = getInvoiceId();
                                if (invoiceIdValue.isPresent()) {
                                    json.put(JSON_KEY_INVOICE_ID, invoiceIdValue.get());
                                }

                                final Optional<Long> originalOrderIdValue = getOriginalOrderId();
                                if (originalOrderIdValue.isPresent()) {
                                    json.put(JSON_KEY_ORIGINAL_ORDER_ID, originalOrderIdValue.get());
                                }

                                // NO_WRAP keeps the output on one line without line breaks, and
                                // NO_PADDING drops the trailing '=' characters.
                                final var deflatedToken = Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.NO_PADDING);
                                return Either.right(deflatedToken);
                            }
                            catch (final Exception e) {
                                // Logs the SKU and ids, with "n/a" for absent ids, before
                                // returning the failure as a Left.
                                Logger.errorD(String.format(
                                        Locale.getDefault(),
                                        "Failed to deflate purchase token (sku=%s, invoiceId=%s originalOrderId=%s)",
                                        getSku(),
                                        getInvoiceId().map(String::valueOf).orElse("n/a"),
                                        getOriginalOrderId().map(String::valueOf).orElse("n/a")
                                ));

                                return Either.left(Error.of(e, "Failed to deflate a purchase token"));
                            }
                        })
                );
    }

    @NonNull public Optional<Long> getInvoiceId() {
        return Optional.ofNullable(invoiceId);
    }

    @NonNull public Optional<Long> getOriginalOrderId() {
        return Optional.ofNullable(originalOrderId);
    }

    @NonNull @Override public String toString() {
        return "sku=" + getSku() + ", "
                + "invoiceId=" + getInvoiceId().map(String::valueOf).orElse("n/a") + ", "
                + "originalOrderId=" + getOriginalOrderId().map(String::valueOf).orElse("n/a");
    }
}
