/*
 * Reads two integers from a gold drip claim, the bonus and the amount awarded, into final fields
 * on top of the base ReturnValue data.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class ClaimGoldDripResult extends ReturnValue {

    public final int goldDripAmountAwarded;
    public final int goldDripBonus;

    public ClaimGoldDripResult(JSONObject result) {
        super(result);
        this.goldDripBonus = JsonParser.optInt(result, "gold_drip_bonus");
        this.goldDripAmountAwarded = JsonParser.optInt(result, "gold_drip_amount_awarded");
    }
}
