/*
 * Parses the "worlds" array into WorldSummary objects. Unlike most result fields, the list is not
 * final and can be replaced after construction.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.WorldSummary;

import org.json.JSONObject;

public class WorldsResult extends ReturnValue {

    public List<WorldSummary> worlds;

    public WorldsResult(JSONObject jsonObject) {
        super(jsonObject);

        this.worlds = JsonParser.optObjectList(jsonObject, "worlds", WorldSummary.class);
    }
}
