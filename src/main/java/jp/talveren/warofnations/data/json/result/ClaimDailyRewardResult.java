/*
 * Reads the items granted by a daily reward claim as PlayerItem objects, plus a separate integer
 * VIP reward; the item list is non-final and can be replaced after parsing.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerItem;

import org.json.JSONObject;

public class ClaimDailyRewardResult extends ReturnValue {

    public List dailyRewardedItems;
    public final int    dailyVipReward;

    public ClaimDailyRewardResult(JSONObject data) {
        super(data);

        this.dailyRewardedItems = JsonParser.optObjectList(data, "daily_rewarded_items", PlayerItem.class);
        this.dailyVipReward = JsonParser.optInt(data, "daily_vip_reward");
    }
}
