/*
 * Stand-in for the in-app billing helper's price of one SKU.
 */
package com.android.vending.billing.util;

public class IABSkuDetails {
    public String price;
    public long priceAmountMicros;
    public String priceCurrencyCode;

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
