/*
 * Pairs one world's summary with its list of ActiveBuff entries, both read from a single JSON
 * object; AllWorldBuffsResult builds one of these for each entry in its world_buffs object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class WorldBuffs implements Serializable {
    public final WorldSummary world;
    public final List           worldBuffs;

    public WorldBuffs(JSONObject json) {
        world = JsonParser.optObject(json, "world", WorldSummary.class);
        worldBuffs = JsonParser.optObjectList(json, "world_buffs", ActiveBuff.class);
    }
}
