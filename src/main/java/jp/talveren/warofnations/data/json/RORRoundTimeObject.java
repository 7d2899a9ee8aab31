/*
 * Builds a table of round times keyed by round number, reading one nested object per round from a
 * single JSON object.
 */
package jp.talveren.warofnations.data.json;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;

import org.json.JSONObject;

public class RORRoundTimeObject
{
    public final Map roundTimes;
    
    public RORRoundTimeObject(final JSONObject json) {
        this.roundTimes = new HashMap();
        int roundCount;
        // Falls back to 16 rounds when there is no game state, no shared property, or a round
        // count of zero. With totalRorRounds of 8, only keys 1 through 8 are read.
        if (HCApplication.getGameState() == null || HCApplication.getGameState().sharedGameProperty == null || HCApplication.getGameState().sharedGameProperty.totalRorRounds == 0) {
            roundCount = 16;
        }
        else {
            roundCount = HCApplication.getGameState().sharedGameProperty.totalRorRounds;
        }
        for (int i = 1; i <= roundCount; ++i) {
            // Map keys are boxed Integers, while the JSON keys are their decimal strings. Lookups
            // must therefore use an Integer such as 3, not the string "3".
            this.roundTimes.put(i, JsonParser.optObject(json, String.valueOf(i), RORRoundTime.class));
        }
    }
}
