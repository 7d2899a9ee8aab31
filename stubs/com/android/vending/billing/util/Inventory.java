/*
 * Stand-in for the in-app billing helper's inventory: the purchases the store holds, by SKU.
 */
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public final Map<String, IABPurchase> purchases = new HashMap<String, IABPurchase>();

    public boolean hasPurchase(final String sku) {
        return purchases.containsKey(sku);
    }

    public IABPurchase getPurchase(final String sku) {
        return purchases.get(sku);
    }
}
