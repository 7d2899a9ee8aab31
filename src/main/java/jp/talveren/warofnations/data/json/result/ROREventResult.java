/*
 * Reads success and reason, then parses the optional "pie_info" and "ror_active_round" objects
 * into PieInfo and RORActiveRound through JsonParser.optObject.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PieInfo;
import jp.talveren.warofnations.data.json.RORActiveRound;

import org.json.JSONObject;

public class ROREventResult extends ReturnValue {
    public final PieInfo           pieInfo;
    public final RORActiveRound    rorActiveRound;

    public ROREventResult(JSONObject jso) {
        super(jso);

        pieInfo = JsonParser.optObject(jso, "pie_info", PieInfo.class);
        rorActiveRound = JsonParser.optObject(jso, "ror_active_round", RORActiveRound.class);
    }

}
