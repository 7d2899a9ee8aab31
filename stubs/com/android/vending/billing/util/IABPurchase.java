/*
 * Stand-in for the in-app billing helper's purchase record, kept as JSON.
 */
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class IABPurchase {
    public final String itemType;
    public final String orderId;
    public final String sku;
    public final String originalJson;
    public final String signature;

    public IABPurchase(final JSONObject json) throws JSONException {
        itemType = json.getString("itemType");
        orderId = json.getString("orderId");
        sku = json.getString("productId");
        originalJson = json.optString("originalJson");
        signature = json.optString("signature");
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("itemType", itemType).put("orderId", orderId).put("productId", sku)
                    .put("originalJson", originalJson).put("signature", signature);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "IABPurchase(" + itemType + "):" + originalJson;
    }
}
