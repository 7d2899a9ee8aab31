/*
 * Builds the WDPlayer from the "wd_player" object of a stamina refill response. Because it is made
 * with new, wdPlayer itself is never null.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.WDPlayer;

import org.json.JSONObject;

public class WdRefillStaminaResult extends ReturnValue {
    public final WDPlayer wdPlayer;

    public WdRefillStaminaResult(JSONObject jsonResponse) {
        super(jsonResponse);
        this.wdPlayer = new WDPlayer(JsonParser.optJSONObject(jsonResponse, "wd_player"));
    }
}
