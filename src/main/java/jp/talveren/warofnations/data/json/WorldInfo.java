/*
 * Holds one world's layout parameters: seeds, origin, radius, name and the resource and torus
 * layers, each copied from the same-named snake_case key. All fields are final.
 * ConvertToSuperbaseResult builds one when its response carries world_info.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * <b>WorldInfo Example:</b> <br>
 * <code>
 *   "world_info": {
 *     "arbitration_seed": 85492,
 *     "id": 13915,
 *     "origin_x": 1,
 *     "origin_y": 355,
 *     "resources": [],
 *     "terrain_seed": 99225,
 *     "torus_data": [ ... ],
 *     "world_name": "WorldName",
 *     "world_radius": 18
 *   }
 * </code>
 */
public class WorldInfo implements Serializable {

    private static final long serialVersionUID = 3718054002709752024L;

    public final int            arbitrationSeed;
    public final int            id;
    public final int            originX;
    public final int            originY;
    public final List           resources;            // List<ResourceLayer>
    public final int            terrainSeed;
    public final List           torusData;            // List<TorusData>
    public final String         worldName;
    public final int            worldRadius;

    /**
     * resources becomes a list of ResourceLayer and torus_data becomes a list of TorusData; the
     * plain fields are read one key each, in any order, since none depends on another.
     */
    public WorldInfo(JSONObject data) {
        this.arbitrationSeed = JsonParser.optInt(data, "arbitration_seed");
        this.id = JsonParser.optInt(data, "id");
        this.originX = JsonParser.optInt(data, "origin_x");
        this.originY = JsonParser.optInt(data, "origin_y");
        this.resources = JsonParser.optObjectList(data, "resources", ResourceLayer.class);
        this.terrainSeed = JsonParser.optInt(data, "terrain_seed");
        this.torusData = JsonParser.optObjectList(data, "torus_data", TorusData.class);
        this.worldName = JsonParser.optString(data, "world_name");
        this.worldRadius = JsonParser.optInt(data, "world_radius");
    }
}
