/*
 * Parses available_bundles into a list of PlayerCommerceBundle objects on top of the base
 * ReturnValue fields.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommerceBundle;

import org.json.JSONObject;

public class AvailableBundlesResult extends ReturnValue {

    public final List availableBundles;

    public AvailableBundlesResult(JSONObject json) {
        super(json);
        this.availableBundles = JsonParser.optObjectList(json, "available_bundles", PlayerCommerceBundle.class);
    }
}
