package jp.talveren.inappbilling.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.billing.util.IABPurchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemListSharedPreference {

    /**
     * Stores pending purchases as JSON, keyed by order id
     */
    SharedPreferences preferences;

    public RedeemListSharedPreference(Context context) {
        preferences = context.getSharedPreferences("RedeemList", 0);
    }

    /**
     * Add a newly completed transaction into the local pending list
     * @param purchase the purchase to store; ignored if null
     */
    public synchronized void putPurchase(IABPurchase purchase) {
        if (purchase != null) {
            JSONObject jsonPurchase = purchase.toJson();
            if (jsonPurchase != null)
                preferences.edit().putString(purchase.getOrderId(), jsonPurchase.toString()).commit();
        }
    }

    /**
     * Get the entire listing of purchases
     */
    public synchronized List<IABPurchase> getAllPurchase() {
        List<IABPurchase> redeemList = new ArrayList<IABPurchase>();
        Map<String, ?> map = preferences.getAll();
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                String jsonString = (String) map.get(key);
                if (jsonString != null) {
                    IABPurchase p;
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        p = new IABPurchase(json);
                        redeemList.add(p);
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return redeemList;
    }

    /**
     * Remove a transaction from the pending list
     */
    public synchronized void remove(String orderId) {
        preferences.edit().remove(orderId).commit();
    }
}
