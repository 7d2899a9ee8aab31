/*
 * Keeps in-app purchases in a private SharedPreferences file until they are redeemed. Each
 * purchase is stored as JSON under its order id, next to a boolean redeem-in-progress flag under a
 * prefixed key; getPendingPurchases reads back the non-flag entries, and clearRedeem deletes both
 * entries. The same file also holds the last app store key and SKU id that were checked. All
 * methods synchronize on the instance, and every write uses commit, so it finishes before the call
 * returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.billing.util.IABPurchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseStore {

    public SharedPreferences prefs;

    public PurchaseStore(Context context) {
        prefs = context.getSharedPreferences("RedeemList", Context.MODE_PRIVATE);
    }

    public synchronized List getPendingPurchases() {
        // stored purchases, keyed by order id
        List purchases = new ArrayList();
        Map<String, ?> keys = prefs.getAll();
        if (keys.size() > 0) {
            for (String key : keys.keySet()) {
                if (key.startsWith("purchase_redeem_progress_")) {
                    // skip progress keys
                    continue;
                }
                if (keys.containsKey(key)) {
                    // Every non-flag entry, including the last-check ones, is read as a string;
                    // text that does not parse as a JSON object is dropped by the empty catch, so
                    // only parsable purchases are returned.
                    String str = (String) keys.get(key);
                    if (str != null) {
                        try {
                            IABPurchase purchase = new IABPurchase(new JSONObject(str));
                            purchases.add(purchase);
                        } catch (JSONException jsonException) {}
                    }
                }
            }
        }
        return purchases;
    }

    public synchronized String getLastCheckAppStoreKey() {
        String str = "last_checkcanbuy_appstorekey";
        return prefs.getString(str, "");
    }

    public synchronized String getLastCheckSkuId() {
        String str = "last_checkcanbuy_bundleskuid";
        str = prefs.getString(str, "");
        return str;
    }

    public synchronized boolean isRedeemInProgress(String orderId) {
        // An order id with no stored flag reads as not in progress.
        boolean b = prefs.getBoolean(redeemKey(orderId), false);
        return b;
    }

    public synchronized void savePurchase(IABPurchase purchase) {
        if (purchase == null) {
            return;
        }
        JSONObject obj = purchase.toJson();
        // A purchase with no JSON form is not saved; otherwise the JSON is written first, then its
        // flag is reset to false in a second commit.
        if (obj != null) {
            String orderId = purchase.getOrderId();
            String str = obj.toString();
            prefs.edit().putString(orderId, str).commit();
            orderId = purchase.getOrderId();
            String key = redeemKey(orderId);
            prefs.edit().putBoolean(key, false).commit();
        }
    }

    public synchronized void clearRedeem(String orderId) {
        // Removes both the purchase JSON and its progress flag, so the order no longer appears in
        // getPendingPurchases.
        prefs.edit().remove(orderId).commit();
        String key = redeemKey(orderId);
        prefs.edit().remove(key).commit();
    }

    public synchronized void setRedeemProgress(String orderId, boolean isInProgress) {
        prefs.edit().putBoolean(redeemKey(orderId), isInProgress).commit();
    }

    public synchronized void setLastCheckAppStoreKey(String appStoreKey) {
        prefs.edit().putString("last_checkcanbuy_appstorekey", appStoreKey).commit();
    }

    public synchronized void setLastCheckSkuId(String skuId) {
        prefs.edit().putString("last_checkcanbuy_bundleskuid", skuId).commit();
    }

    public static String redeemKey(String orderId) {
        // For example, order id X gives purchase_redeem_progress_X, a key that getPendingPurchases
        // skips.
        return "purchase_redeem_progress_" + orderId;
    }
}
