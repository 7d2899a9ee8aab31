/*
 * Wraps the "wd_war_info" object of a response in a WarInfo. When the response has no such object,
 * warInfo is left null, so callers must check it before use.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.WarInfo;

import org.json.JSONObject;

public class WarInfoResult extends ReturnValue {
    public final WarInfo warInfo;

    public WarInfoResult(JSONObject jsonResponse) {
        super(jsonResponse);
        JSONObject jsonWarInfo = JsonParser.optJSONObject(jsonResponse, "wd_war_info");
        if(jsonWarInfo != null) {
            warInfo = new WarInfo(jsonWarInfo);
        } else {
            warInfo = null;
        }
    }
}
