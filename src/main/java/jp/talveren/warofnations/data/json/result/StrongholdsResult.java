package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.Stronghold;

import org.json.JSONObject;

/**
 * Parses a list of strongholds from the "strongholds" array when the response has that key.
 * Otherwise it falls back to the "hills" key, including when the response object itself is null.
 */
public class StrongholdsResult extends ReturnValue {
    public final List<Stronghold> strongholds;

    public StrongholdsResult(JSONObject jsonObject) {
        super(jsonObject);

        if(jsonObject != null && jsonObject.has("strongholds"))
            this.strongholds = JsonParser.optObjectList(jsonObject, "strongholds", Stronghold.class);
        else
            this.strongholds = JsonParser.optObjectList(jsonObject, "hills", Stronghold.class);
    }
}
