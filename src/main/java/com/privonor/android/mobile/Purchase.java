/*
 * Wraps a purchase as its raw JSON text plus a signature string, parsing the JSON once so the
 * getters can read fields from it. create assembles that JSON from optional fields, skipping empty
 * or null ones, and returns either the Purchase or an Error. createForPrivonor first builds a
 * purchase token from the product and order ids and feeds it to create. generateSignature derives
 * a repeatable UUID that can serve as the signature. Getters fall back to defaults or null for
 * absent fields, and equality compares both the raw JSON and the signature.
 */
package com.privonor.android.mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase backed by its original JSON description and signature.
 */
public final class Purchase {
    /**
     * Source-only constants; getPurchaseState returns only PENDING or PURCHASED, never
     * UNSPECIFIED_STATE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PENDING = 2;
        int PURCHASED = 1;
    }

    private final String jsonPurchaseInfo;
    private final String signature;
    private final JSONObject json;

    private static final String FIELD_TRACKING_ID = "trackingId";
    private static final String FIELD_PURCHASE_EVENT_ID = "purchaseEventId";

    /**
     * Parsing here throws JSONException on malformed text; because the constructor is private,
     * instances come only from create.
     */
    private Purchase(@NonNull final String jsonPurchaseInfo, @NonNull final String signature) throws JSONException {
        this.jsonPurchaseInfo = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(this.jsonPurchaseInfo);
    }

    @NonNull
    private ArrayList<String> asProductIds() {
        final ArrayList<String> ids = new ArrayList<>();

        // A productIds key takes priority, and if it holds something other than an array,
        // optJSONArray gives null and the list stays empty with no fallback. Purchases built by
        // create only set productId, so they take the fallback branch.
        if (json.has("productIds")) {
            JSONArray array = json.optJSONArray("productIds");

            if (array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    // optString turns non-string elements into text and a JSON null into an empty
                    // string.
                    ids.add(array.optString(i));
                }
            }
        } else if (json.has("productId")) { // fallback mode
            ids.add(json.optString("productId"));
        }

        return ids;
    }

    @NonNull
    public static Either<Error, Purchase> create(
            @Nullable final String productId,
            @NonNull final UUID signature,
            @Nullable final Long orderId,
            @Nullable final Long originalOrderId,
            @Nullable final String developerPayload,
            @Nullable final String externalTransactionId,
            @Nullable final String obfuscatedAccountId,
            @Nullable final String obfuscatedProfileId,
            @Nullable final String trackingId,
            @Nullable final Integer purchaseEventId,
            @Nullable final String purchaseToken
    ) {
        try {
            // acknowledged is always written as false. The other keys appear only when their
            // argument is non-null or, for strings, non-empty, so the getters see them as absent
            // otherwise.
            final JSONObject json = new JSONObject()
                    .put("acknowledged", false);

            if (!TextUtils.isEmpty(purchaseToken)) {
                json.put("purchaseToken", purchaseToken);
            }

            if (!TextUtils.isEmpty(productId)) {
                json.put("productId", productId);
            }

            if(orderId != null) {
                json.put("orderId", orderId);
            }

            if(originalOrderId != null) {
                json.put("originalOrderId", originalOrderId);
            }

            if(!TextUtils.isEmpty(developerPayload)) {
                json.put("developerPayload", developerPayload);
            }

            if(!TextUtils.isEmpty(externalTransactionId)) {
                json.put("externalTransactionId", externalTransactionId);
            }

            if(!TextUtils.isEmpty(obfuscatedAccountId)) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }

            if (!TextUtils.isEmpty(obfuscatedProfileId)) {
               json.put("obfuscatedProfileId", obfuscatedProfileId);
            }

            if (!TextUtils.isEmpty(trackingId)) {
                json.put(FIELD_TRACKING_ID, trackingId);
            }

            if (purchaseEventId != null) {
                json.put(FIELD_PURCHASE_EVENT_ID, purchaseEventId);
            }

            return Either.right(new Purchase(json.toString(), signature.toString()));
        } catch(final Exception e) {
            // Any exception from building or parsing the JSON becomes a left value, so create
            // never throws.
            return Either.left(Error.of(e, "Failed to encode a purchase token"));
        }
    }

    @SuppressWarnings("deprecation")
    @NonNull
    public static Either<BillingResult, Purchase> createForPrivonor(
            @NonNull final NonEmptyString productId,
            @NonNull final UUID signature,
            @Nullable final Long orderId,
            @Nullable final Long originalOrderId,
            @Nullable final String developerPayload,
            @Nullable final String externalTransactionId,
            @Nullable final String obfuscatedAccountId,
            @Nullable final String obfuscatedProfileId,
            @Nullable final String trackingId,
            @Nullable final Integer purchaseEventId
    ) {
        // The token from deflate is used only when it is a right value. A left Error from token
        // building or from create is converted by Error::toBillingResult, so both failure sources
        // reach callers as a BillingResult.
        return DecodedPurchaseToken.forPrivonor(productId, orderId, originalOrderId).deflate().flatMapRight(
                (purchaseToken) -> create(productId.getString(), signature, orderId, originalOrderId, developerPayload, externalTransactionId, obfuscatedAccountId, obfuscatedProfileId, trackingId, purchaseEventId, purchaseToken)
        ).mapLeft(Error::toBillingResult);
    }

    @Nullable
    public static UUID generateSignature(long partA, long partB) {
        try {
            // Builds a name-based UUID from the UTF-8 text partA:partB, so the same pair always
            // yields the same UUID. The colon keeps pairs apart: (12, 3) hashes "12:3" while (1,
            // 23) hashes "1:23".
            return UUID.nameUUIDFromBytes((partA + ":" + partB).getBytes(StandardCharsets.UTF_8));
        } catch (final Exception e) {
            Logger.errorD(Error.of(e, "Failed to generate a signature (partA=%d partB=%d)", partA, partB));
            return null;
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Purchase)) {
            return false;
        }
        Purchase another = (Purchase) other;
        // hashCode uses only the JSON, which stays consistent with this check because equal
        // purchases always share the same JSON text.
        return TextUtils.equals(jsonPurchaseInfo, another.getOriginalJson())
                && TextUtils.equals(signature, another.getSignature());
    }

    @Nullable
    public AccountIdentifiers getAccountIdentifiers() {
        // optString returns an empty string for a missing key, which is then mapped to null; the
        // result is null only when both ids are absent or empty.
        final String accountId   = json.optString("obfuscatedAccountId");
        final String profileId   = json.optString("obfuscatedProfileId");

        final String uAccountId = !accountId.isEmpty() ? accountId : null;
        final String uProfileId = !profileId.isEmpty() ? profileId : null;

        return ((uAccountId != null) || (uProfileId != null)) ? new AccountIdentifiers(uAccountId, uProfileId) : null;
    }

    @NonNull
    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    @Nullable
    public String getExternalTransactionId() {
        // The empty-string default makes a missing key and an empty value both come back as null.
        return NonEmptyString.of(json.optString("externalTransactionId", "")).map(NonEmptyString::getString).orElse(null);
    }

    @Nullable
    public String getOrderId() {
        // create stores orderId as a number, and optString renders it as text, so 42 comes back as
        // "42". A missing key gives null, which isFree relies on.
        String result = json.optString("orderId");
        return TextUtils.isEmpty(result) ? null : result;
    }

    @NonNull
    public String getOriginalJson() {
        return jsonPurchaseInfo;
    }

    @Nullable
    public String getOriginalOrderId() {
        String result = json.optString("originalOrderId");
        return TextUtils.isEmpty(result) ? null : result;
    }

    @NonNull
    public String getPackageName() {
        return json.optString("packageName");
    }

    @NonNull
    public List<String> getProducts() {
        return asProductIds();
    }

    public @PurchaseState int getPurchaseState() {
        // A missing purchaseState defaults to PURCHASED. Only the raw value 4 maps to PENDING (2);
        // every other value, including 0, maps to PURCHASED (1).
        final int value = json.optInt("purchaseState", PurchaseState.PURCHASED);

        if (value == 4 /* raw value of a pending purchase */) {
            return PurchaseState.PENDING;
        }

        // assume that any other value is a full-fledged purchase
        return PurchaseState.PURCHASED;
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    @NonNull
    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getQuantity() {
        // Defaults to 1 when the key is missing or not numeric.
        return json.optInt("quantity", 1);
    }

    @NonNull
    public String getSignature() {
        return signature;
    }

    @Nullable
    public String getTrackingId() {
        final String result = json.optString(FIELD_TRACKING_ID);
        return TextUtils.isEmpty(result) ? null : result;
    }

    @NonNull
    public Optional<Integer> getPurchaseEventId() {
        try {
            // getInt throws when the key is missing or its value cannot be read as an int; numeric
            // strings such as "5" are coerced to 5.
            return Optional.of(json.getInt(FIELD_PURCHASE_EVENT_ID));
        } catch (final Exception e) {
            return Optional.empty();
        }
    }

    @Override
    public int hashCode() {
        return jsonPurchaseInfo.hashCode();
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing", false);
    }

    public boolean isFree() {
        // True whenever orderId is missing or empty, including every purchase that create built
        // without an orderId.
        return getOrderId() == null;
    }

    @NonNull
    @Override
    public String toString() {
        return "Purchase. Json: " + jsonPurchaseInfo;
    }
}
