/*
 * Holds one Teak reward entry: a reward count id, a quantity, an item id and whether its popup was
 * shown. It can be filled from an org.json object by the JSONObject constructor, or through the
 * mapper via the no-arg constructor. Both paths use the same markers for an absent key: -1, "-1"
 * and true.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class TeakRewardItem implements Serializable {

    public int rewardCountId; // must be checked for presence
    public int quantity; // must be checked for presence
    public String itemId; // must be checked for presence
    public boolean teakRewardPopupShown; // must be checked for presence

    /**
     * Checks each key with has before reading it. An absent key gets the marker value instead of
     * whatever the opt helper would return.
     */
    public TeakRewardItem(JSONObject json) {
        if (json.has("item_id")) {
            this.itemId = JsonParser.optString(json, "item_id");
        } else {
            this.itemId = "-1";
        }
        if (json.has("quantity")) {
            this.quantity = JsonParser.optInt(json, "quantity");
        } else {
            this.quantity = -1;
        }

        if (json.has("reward_count_id")) {
            this.rewardCountId = JsonParser.optInt(json, "reward_count_id");
        } else {
            this.rewardCountId = -1;
        }

        if (json.has("teak_reward_popup_shown")) {
            boolean isTeakRewardPopupShown = JsonParser.optBoolean(json, "teak_reward_popup_shown");
            this.teakRewardPopupShown = JsonParser.optBoolean(json, "teak_reward_popup_shown");
        } else {
            // An absent popup key counts as already shown, so that a reward without it is treated
            // as not needing the popup.
            this.teakRewardPopupShown = true;
        }
    }

    /**
     * Used by the mapper, which only overwrites fields whose keys are present.
     */
    public TeakRewardItem() {
        this.itemId = "-1";
        this.quantity = -1;
        this.rewardCountId = -1;
        this.teakRewardPopupShown = true;
    }
}
