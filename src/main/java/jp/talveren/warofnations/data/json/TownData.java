/*
 * Holds one town placement entry from JSON: a building id and level, a resource id and level, a
 * ring, a tile number and a per-tile chance.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class TownData implements Serializable {

    private static final long serialVersionUID = 7943827190413386992L;

    /**
     * The only long id here; the resource id and the levels are ints.
     */
    public final long buildingId;
    public final int buildingLevel;
    public final double chancePerTile;
    public final int resourceId;
    public final int resourceLevel;
    public final int ring;
    public final int tileNum;

    public TownData(JSONObject json) {
        buildingId = JsonParser.optLong(json, "building_id");
        buildingLevel = JsonParser.optInt(json, "building_level");
        // A double read as given; nothing limits it to a range here.
        chancePerTile = JsonParser.optDouble(json, "chance_per_tile");
        resourceId = JsonParser.optInt(json, "resource_id");
        resourceLevel = JsonParser.optInt(json, "resource_level");
        ring = JsonParser.optInt(json, "ring");
        tileNum = JsonParser.optInt(json, "tile_num");
    }
}
