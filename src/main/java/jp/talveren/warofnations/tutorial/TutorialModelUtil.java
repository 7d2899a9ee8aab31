/*
 * Supplies fixed, prebuilt server-style payloads for the tutorial: player syncs, a map sync,
 * metadata, command responses and callbacks. The constructor parses every JSON literal once,
 * inside a single try block, and stores the results in final fields. The accessors then return
 * those same instances on every call. playerSync and metadata pick one of five stages by index
 * band (0–4, 5–7, 8–12, 13–22, then 23 or more, negatives included), and every other accessor
 * ignores its index. metadata also overwrites the chosen object's server time with the device
 * clock on each call, and two public hex constants name the tiles the payloads refer to.
 */
package jp.talveren.warofnations.tutorial;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Metadata;
import jp.talveren.warofnations.data.json.uplink.CheckStatusCallback;
import jp.talveren.warofnations.data.json.uplink.UpdateDeployedArmyCallback;
import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper for creating objects for use at various points in the tutorial.
 * All objects are created once at instantiation and returned as member variables thereafter.
 * Syncs and metadata change at different steps in the tutorial.
 *
 */
public class TutorialModelUtil {
    /**
     * Five player-sync snapshots, one per tutorial stage, which playerSync chooses between by
     * index band. Each holds the whole parsed response, including the outer return_value wrapper
     * and the world_info block, which is identical in all five. Any snapshot whose literal was not
     * reached before a parse failure stays null.
     */
    private final JSONObject playerSyncStart;
    private final JSONObject playerSyncSecond;
    private final JSONObject playerSyncThird;
    private final JSONObject playerSyncFourth;
    private final JSONObject playerSyncFinal;

    /**
     * The only map sync, returned for every index. It lists two enemy hexes, at (9, 3) and (8, 3);
     * the second matches OIL_DERRICK_HEX.
     */
    private final JSONObject mapSyncData;

    /**
     * All five are parsed from one shared string, so they start with identical content. They are
     * still separate instances, so when metadata() writes the server time into one, the others
     * keep whatever time was last written to them.
     */
    private final Metadata metadataStart;
    private final Metadata metadataSecond;
    private final Metadata metadataThird;
    private final Metadata metadataFourth;
    private final Metadata metadataFinal;

    /**
     * Responses for the tutorial's commands. Each accessor returns its response unchanged,
     * whatever index is passed in.
     */
    private final CommandResponse buildingConstructResponse;
    private final CommandResponse speedupResponse;
    private final CommandResponse trainResponse;
    private final CommandResponse sendResponse;

    /**
     * Two callbacks of the same type with very different payloads. The first carries the deployed
     * army, the target building at (8, 3) and a full battle report. The second carries nothing but
     * a deleted_army entry.
     */
    private final UpdateDeployedArmyCallback updateDeployedArmyCallback;
    private final UpdateDeployedArmyCallback updateDeployedArmyHomeCallback;

    /**
     * Status callback for the building at FACTORY_HEX, in the same upgraded state as the speedup
     * response.
     */
    private final CheckStatusCallback buildingCheckStatusCallback;

    /**
     * Battle-report response. The same report also appears inside the payload of
     * updateDeployedArmyCallback.
     */
    private final CommandResponse battleReportResponse;

    /**
     * All parsing happens here, so the accessors never parse anything and never throw
     * JSONException. A malformed literal is noticed only here, when the object is constructed, and
     * it shows up afterwards as null fields, not as an exception.
     */
    public TutorialModelUtil() {
        // Stage-one sync: one town at hex (4, 4) with building id 999 at its centre and one
        // commander. The reserves hold 300 of unit 1011, and there are no deployed armies and no
        // battle reports. The other entries in player_buildings are tiles around the town with
        // town_id 0.
        final String rawPlayerStart = "{\"return_value\":{\"player_towns\":[{\"_explicitType\":\"towns.PlayerTown\", \"display_name\":\"Homebase\", \"type\":2, \"radius\":2, \"command_center_id\":1, \"hex_x\":4, \"hex_y\":4, \"morale\":100, \"is_npc\":0, \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_name\":\"New Player\", \"is_player_spot\":0, \"id\":1, \"player_id\":\"67174\"}], \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_buildings\":[{\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":1, \"destroyed\":0, \"upgrade_rank\":1, \"current_health\":500, \"max_health\":500, \"building_id\":12005, \"building_type_id\":12, \"id\":999, \"unique_id\":999, \"player_id\":\"67174\", \"type\":2, \"hex_x\":4, \"hex_y\":4}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1000, \"unique_id\":1000, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12006, \"id\":1001, \"unique_id\":1001, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1002, \"unique_id\":1002, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12014, \"id\":1003, \"unique_id\":1003, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1004, \"unique_id\":1004, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1005, \"unique_id\":1005, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":6, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12013, \"id\":1006, \"unique_id\":1006, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1007, \"unique_id\":1007, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1008, \"unique_id\":1008, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1009, \"unique_id\":1009, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1010, \"unique_id\":1010, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":998, \"unique_id\":998, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12006, \"id\":1001, \"unique_id\":1001, \"unique_id\":1001, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1002, \"unique_id\":1002, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12014, \"id\":1003, \"unique_id\":1003, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1004, \"unique_id\":1004, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1005, \"unique_id\":1005, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":6, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12013, \"id\":1006, \"unique_id\":1006, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1007, \"unique_id\":1007, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1008, \"unique_id\":1008, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1009, \"unique_id\":1009, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1010, \"unique_id\":1010, \"player_id\":\"67174\", \"type\":2}], \"player_deployed_armies\":[], \"player_resources\":[], \"player_town_reserves\":[{\"_explicitType\":\"towns.PlayerTownReserves\", \"town_id\":1, \"units\":[{\"_explicitType\":\"units.PlayerUnit\", \"unit_id\":1011, \"amount\":300}], \"id\":1, \"player_id\":\"67174\"}], \"player_items\":[], \"target_towns\":[], \"player_techs\":[], \"battle_reports\":[], \"world_info\":{\"_explicitType\":\"world.WorldInfo\", \"id\":1, \"world_name\":\"HCWorldMap\", \"world_radius\":6, \"origin_x\":6, \"origin_y\":4, \"terrain_seed\":859598, \"arbitration_seed\":9283457, \"resources\":[{\"_explicitType\":\"world.ResourceLayer\", \"seed\":1310257366, \"type\":1, \"radius_inner\":0, \"radius_outer\":100, \"chance_per_tile\":0.04, \"level\":1}, {\"_explicitType\":\"world.ResourceLayer\", \"seed\":1612049537, \"type\":2, \"radius_inner\":0, \"radius_outer\":100, \"chance_per_tile\":0.04, \"level\":1}], \"torus_data\":[{\"_explicitType\":\"world.TorusData\", \"circles\":3, \"ring_weight_1\":1, \"ring_weight_2\":1, \"radius_outer\":86.5, \"radius_inner\":58.5, \"max_jitter\":1, \"deterministic_resource_placement\":true, \"are_two_ring_player_towns\":true, \"is_regular_distribution\":true, \"total_towns\":60, \"town_data\":[{\"_explicitType\":\"world.TownData\", \"resource_id\":2, \"chance_per_tile\":1, \"tile_num\":4, \"resource_level\":1, \"building_level\":10, \"ring\":1, \"building_id\":12000}, {\"_explicitType\":\"world.TownData\", \"resource_id\":1, \"chance_per_tile\":1, \"tile_num\":2, \"resource_level\":1, \"building_level\":0, \"ring\":2, \"building_id\":0}, {\"_explicitType\":\"world.TownData\", \"resource_id\":2, \"chance_per_tile\":1, \"tile_num\":5, \"resource_level\":1, \"building_level\":0, \"ring\":2, \"building_id\":0}, {\"_explicitType\":\"world.TownData\", \"resource_id\":2, \"chance_per_tile\":1, \"tile_num\":4, \"resource_level\":1, \"building_level\":0, \"ring\":2, \"building_id\":0}, {\"_explicitType\":\"world.TownData\", \"resource_id\":1, \"chance_per_tile\":1, \"tile_num\":1, \"resource_level\":1, \"building_level\":0, \"ring\":2, \"building_id\":0}, {\"_explicitType\":\"world.TownData\", \"resource_id\":1, \"chance_per_tile\":1, \"tile_num\":1, \"resource_level\":1, \"building_level\":10, \"ring\":1, \"building_id\":12001}]}, {\"_explicitType\":\"world.TorusData\", \"circles\":2, \"ring_weight_1\":1, \"ring_weight_2\":0, \"radius_outer\":58.5, \"radius_inner\":28.5, \"max_jitter\":1, \"deterministic_resource_placement\":true, \"are_two_ring_player_towns\":false, \"is_regular_distribution\":true, \"total_towns\":15, \"town_data\":[{\"_explicitType\":\"world.TownData\", \"resource_id\":1, \"chance_per_tile\":0.5, \"tile_num\":1, \"resource_level\":2, \"building_level\":2, \"ring\":1, \"building_id\":12001}, {\"_explicitType\":\"world.TownData\", \"resource_id\":2, \"chance_per_tile\":0.5, \"tile_num\":1, \"resource_level\":2, \"building_level\":2, \"ring\":1, \"building_id\":12000}]}]}, \"success\":true}}";
        // Stage-two sync. It matches stage one except for one more building (id 2, building_id
        // 11001) at hex (4, 5), in state constructing, with 60 as both its remaining and total
        // action time. The first segment ends with a comma inside the player_buildings array, and
        // the appended segment supplies the new building and the closing bracket. Both are needed
        // for the concatenated text to stay valid JSON.
        final String rawPlayerSecond = "{\"return_value\":{\"player_towns\":[{\"_explicitType\":\"towns.PlayerTown\", \"display_name\":\"Homebase\", \"type\":2, \"radius\":2, \"command_center_id\":1, \"hex_x\":4, \"hex_y\":4, \"morale\":100, \"is_npc\":0, \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_name\":\"New Player\", \"is_player_spot\":0, \"id\":1, \"player_id\":\"67174\"}], \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_buildings\":[{\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":1, \"destroyed\":0, \"upgrade_rank\":1, \"current_health\":500, \"max_health\":500, \"building_id\":12005, \"building_type_id\":12, \"id\":999, \"unique_id\":999, \"player_id\":\"67174\", \"type\":2, \"hex_x\":4, \"hex_y\":4}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1000, \"unique_id\":1000, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12006, \"id\":1001, \"unique_id\":1001, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1002, \"unique_id\":1002, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12014, \"id\":1003, \"unique_id\":1003, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1004, \"unique_id\":1004, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1005, \"unique_id\":1005, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":6, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12013, \"id\":1006, \"unique_id\":1006, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1007, \"unique_id\":1007, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1008, \"unique_id\":1008, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1009, \"unique_id\":1009, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1010, \"unique_id\":1010, \"player_id\":\"67174\", \"type\":2},"
                + "{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"destroyed\":0,\"upgrade_rank\":1,\"current_health\":200,\"max_health\":200,\"unit_production_scale_factor\":1,\"building_id\":11001,\"building_type_id\":1,\"id\":2,\"player_id\":\"67174\",\"type\":2,\"hex_x\":4,\"hex_y\":5,\"delta_time_action_complete\":60,\"time_action_total_time\":60,\"state\":\"constructing\"}"+"],\"player_deployed_armies\":[],\"player_resources\":[],\"player_town_reserves\":[{\"_explicitType\":\"towns.PlayerTownReserves\",\"town_id\":1,\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":300}],\"id\":1,\"player_id\":\"67174\"}],\"player_items\":[],\"target_towns\":[],\"player_techs\":[],\"battle_reports\":[],\"world_info\":{\"_explicitType\":\"world.WorldInfo\",\"id\":1,\"world_name\":\"HCWorldMap\",\"world_radius\":6,\"origin_x\":6,\"origin_y\":4,\"terrain_seed\":859598,\"arbitration_seed\":9283457,\"resources\":[{\"_explicitType\":\"world.ResourceLayer\",\"seed\":1310257366,\"type\":1,\"radius_inner\":0,\"radius_outer\":100,\"chance_per_tile\":0.04,\"level\":1},{\"_explicitType\":\"world.ResourceLayer\",\"seed\":1612049537,\"type\":2,\"radius_inner\":0,\"radius_outer\":100,\"chance_per_tile\":0.04,\"level\":1}],\"torus_data\":[{\"_explicitType\":\"world.TorusData\",\"circles\":3,\"ring_weight_1\":1,\"ring_weight_2\":1,\"radius_outer\":86.5,\"radius_inner\":58.5,\"max_jitter\":1,\"deterministic_resource_placement\":true,\"are_two_ring_player_towns\":true,\"is_regular_distribution\":true,\"total_towns\":60,\"town_data\":[{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":4,\"resource_level\":1,\"building_level\":10,\"ring\":1,\"building_id\":12000},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":2,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":5,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":4,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":1,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":1,\"resource_level\":1,\"building_level\":10,\"ring\":1,\"building_id\":12001}]},{\"_explicitType\":\"world.TorusData\",\"circles\":2,\"ring_weight_1\":1,\"ring_weight_2\":0,\"radius_outer\":58.5,\"radius_inner\":28.5,\"max_jitter\":1,\"deterministic_resource_placement\":true,\"are_two_ring_player_towns\":false,\"is_regular_distribution\":true,\"total_towns\":15,\"town_data\":[{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":0.5,\"tile_num\":1,\"resource_level\":2,\"building_level\":2,\"ring\":1,\"building_id\":12001},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":0.5,\"tile_num\":1,\"resource_level\":2,\"building_level\":2,\"ring\":1,\"building_id\":12000}]}]},\"success\":true}}";
        // Stage-three sync: building id 2 at (4, 5) no longer has a state or action timers, and
        // reserves of unit 1011 rise from 300 to 500. Splitting the string here works the same way
        // as in the stage-two literal.
        final String rawPlayerThird = "{\"return_value\":{\"player_towns\":[{\"_explicitType\":\"towns.PlayerTown\", \"display_name\":\"Homebase\", \"type\":2, \"radius\":2, \"command_center_id\":1, \"hex_x\":4, \"hex_y\":4, \"morale\":100, \"is_npc\":0, \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_name\":\"New Player\", \"is_player_spot\":0, \"id\":1, \"player_id\":\"67174\"}], \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_buildings\":[{\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":1, \"destroyed\":0, \"upgrade_rank\":1, \"current_health\":500, \"max_health\":500, \"building_id\":12005, \"building_type_id\":12, \"id\":999, \"unique_id\":999, \"player_id\":\"67174\", \"type\":2, \"hex_x\":4, \"hex_y\":4}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1000, \"unique_id\":1000, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12006, \"id\":1001, \"unique_id\":1001, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1002, \"unique_id\":1002, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12014, \"id\":1003, \"unique_id\":1003, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1004, \"unique_id\":1004, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1005, \"unique_id\":1005, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":6, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12013, \"id\":1006, \"unique_id\":1006, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1007, \"unique_id\":1007, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1008, \"unique_id\":1008, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1009, \"unique_id\":1009, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1010, \"unique_id\":1010, \"player_id\":\"67174\", \"type\":2},"
                + "{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"destroyed\":0,\"upgrade_rank\":1,\"current_health\":200,\"max_health\":200,\"unit_production_scale_factor\":1,\"building_id\":11001,\"building_type_id\":1,\"id\":2,\"player_id\":\"67174\",\"type\":2,\"hex_x\":4,\"hex_y\":5}"+"],\"player_deployed_armies\":[],\"player_resources\":[],\"player_town_reserves\":[{\"_explicitType\":\"towns.PlayerTownReserves\",\"town_id\":1,\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":500}],\"id\":1,\"player_id\":\"67174\"}],\"player_items\":[],\"target_towns\":[],\"player_techs\":[],\"battle_reports\":[],\"world_info\":{\"_explicitType\":\"world.WorldInfo\",\"id\":1,\"world_name\":\"HCWorldMap\",\"world_radius\":6,\"origin_x\":6,\"origin_y\":4,\"terrain_seed\":859598,\"arbitration_seed\":9283457,\"resources\":[{\"_explicitType\":\"world.ResourceLayer\",\"seed\":1310257366,\"type\":1,\"radius_inner\":0,\"radius_outer\":100,\"chance_per_tile\":0.04,\"level\":1},{\"_explicitType\":\"world.ResourceLayer\",\"seed\":1612049537,\"type\":2,\"radius_inner\":0,\"radius_outer\":100,\"chance_per_tile\":0.04,\"level\":1}],\"torus_data\":[{\"_explicitType\":\"world.TorusData\",\"circles\":3,\"ring_weight_1\":1,\"ring_weight_2\":1,\"radius_outer\":86.5,\"radius_inner\":58.5,\"max_jitter\":1,\"deterministic_resource_placement\":true,\"are_two_ring_player_towns\":true,\"is_regular_distribution\":true,\"total_towns\":60,\"town_data\":[{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":4,\"resource_level\":1,\"building_level\":10,\"ring\":1,\"building_id\":12000},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":2,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":5,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":4,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":1,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":1,\"resource_level\":1,\"building_level\":10,\"ring\":1,\"building_id\":12001}]},{\"_explicitType\":\"world.TorusData\",\"circles\":2,\"ring_weight_1\":1,\"ring_weight_2\":0,\"radius_outer\":58.5,\"radius_inner\":28.5,\"max_jitter\":1,\"deterministic_resource_placement\":true,\"are_two_ring_player_towns\":false,\"is_regular_distribution\":true,\"total_towns\":15,\"town_data\":[{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":0.5,\"tile_num\":1,\"resource_level\":2,\"building_level\":2,\"ring\":1,\"building_id\":12001},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":0.5,\"tile_num\":1,\"resource_level\":2,\"building_level\":2,\"ring\":1,\"building_id\":12000}]}]},\"success\":true}}";
        // Stage-four sync: the same as stage three except that building id 2 has upgrade_rank 2
        // instead of 1.
        final String rawPlayerFourth = "{\"return_value\":{\"player_towns\":[{\"_explicitType\":\"towns.PlayerTown\", \"display_name\":\"Homebase\", \"type\":2, \"radius\":2, \"command_center_id\":1, \"hex_x\":4, \"hex_y\":4, \"morale\":100, \"is_npc\":0, \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_name\":\"New Player\", \"is_player_spot\":0, \"id\":1, \"player_id\":\"67174\"}], \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_buildings\":[{\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":1, \"destroyed\":0, \"upgrade_rank\":1, \"current_health\":500, \"max_health\":500, \"building_id\":12005, \"building_type_id\":12, \"id\":999, \"unique_id\":999, \"player_id\":\"67174\", \"type\":2, \"hex_x\":4, \"hex_y\":4}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1000, \"unique_id\":1000, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12006, \"id\":1001, \"unique_id\":1001, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1002, \"unique_id\":1002, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12014, \"id\":1003, \"unique_id\":1003, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1004, \"unique_id\":1004, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1005, \"unique_id\":1005, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":6, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12013, \"id\":1006, \"unique_id\":1006, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1007, \"unique_id\":1007, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1008, \"unique_id\":1008, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1009, \"unique_id\":1009, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1010, \"unique_id\":1010, \"player_id\":\"67174\", \"type\":2},"
                + "{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"destroyed\":0,\"upgrade_rank\":2,\"current_health\":200,\"max_health\":200,\"unit_production_scale_factor\":1,\"building_id\":11001,\"building_type_id\":1,\"id\":2,\"player_id\":\"67174\",\"type\":2,\"hex_x\":4,\"hex_y\":5}"+"],\"player_deployed_armies\":[],\"player_resources\":[],\"player_town_reserves\":[{\"_explicitType\":\"towns.PlayerTownReserves\",\"town_id\":1,\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":500}],\"id\":1,\"player_id\":\"67174\"}],\"player_items\":[],\"target_towns\":[],\"player_techs\":[],\"battle_reports\":[],\"world_info\":{\"_explicitType\":\"world.WorldInfo\",\"id\":1,\"world_name\":\"HCWorldMap\",\"world_radius\":6,\"origin_x\":6,\"origin_y\":4,\"terrain_seed\":859598,\"arbitration_seed\":9283457,\"resources\":[{\"_explicitType\":\"world.ResourceLayer\",\"seed\":1310257366,\"type\":1,\"radius_inner\":0,\"radius_outer\":100,\"chance_per_tile\":0.04,\"level\":1},{\"_explicitType\":\"world.ResourceLayer\",\"seed\":1612049537,\"type\":2,\"radius_inner\":0,\"radius_outer\":100,\"chance_per_tile\":0.04,\"level\":1}],\"torus_data\":[{\"_explicitType\":\"world.TorusData\",\"circles\":3,\"ring_weight_1\":1,\"ring_weight_2\":1,\"radius_outer\":86.5,\"radius_inner\":58.5,\"max_jitter\":1,\"deterministic_resource_placement\":true,\"are_two_ring_player_towns\":true,\"is_regular_distribution\":true,\"total_towns\":60,\"town_data\":[{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":4,\"resource_level\":1,\"building_level\":10,\"ring\":1,\"building_id\":12000},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":2,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":5,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":4,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":1,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":1,\"resource_level\":1,\"building_level\":10,\"ring\":1,\"building_id\":12001}]},{\"_explicitType\":\"world.TorusData\",\"circles\":2,\"ring_weight_1\":1,\"ring_weight_2\":0,\"radius_outer\":58.5,\"radius_inner\":28.5,\"max_jitter\":1,\"deterministic_resource_placement\":true,\"are_two_ring_player_towns\":false,\"is_regular_distribution\":true,\"total_towns\":15,\"town_data\":[{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":0.5,\"tile_num\":1,\"resource_level\":2,\"building_level\":2,\"ring\":1,\"building_id\":12001},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":0.5,\"tile_num\":1,\"resource_level\":2,\"building_level\":2,\"ring\":1,\"building_id\":12000}]}]},\"success\":true}}";
        // Final-stage sync: the same as stage four, plus one entry in battle_reports. That entry
        // has the player as attacker, gains of {"2": 1000}, attack_type 6 and a negative
        // delta_time_battle_complete.
        final String rawPlayerFinal = "{\"return_value\":{\"player_towns\":[{\"_explicitType\":\"towns.PlayerTown\", \"display_name\":\"Homebase\", \"type\":2, \"radius\":2, \"command_center_id\":1, \"hex_x\":4, \"hex_y\":4, \"morale\":100, \"is_npc\":0, \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_name\":\"New Player\", \"is_player_spot\":0, \"id\":1, \"player_id\":\"67174\"}], \"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\", \"last_update_energy_value\":10, \"xp\":0, \"level\":1, \"tier\":1, \"bonus_points\":0, \"commander_id\":35, \"id\":1, \"player_id\":\"67174\", \"town_id\":1}], \"player_buildings\":[{\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":1, \"destroyed\":0, \"upgrade_rank\":1, \"current_health\":500, \"max_health\":500, \"building_id\":12005, \"building_type_id\":12, \"id\":999, \"unique_id\":999, \"player_id\":\"67174\", \"type\":2, \"hex_x\":4, \"hex_y\":4}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1000, \"unique_id\":1000, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12006, \"id\":1001, \"unique_id\":1001, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1002, \"unique_id\":1002, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12014, \"id\":1003, \"unique_id\":1003, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":3, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1004, \"unique_id\":1004, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":4, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12000, \"id\":1005, \"unique_id\":1005, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":2, \"hex_y\":6, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12013, \"id\":1006, \"unique_id\":1006, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":2, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1007, \"unique_id\":1007, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":5, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12004, \"id\":1008, \"unique_id\":1008, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":3, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1009, \"unique_id\":1009, \"player_id\":\"67174\", \"type\":2}, {\"_explicitType\":\"buildings.PlayerBuilding\", \"town_id\":0, \"destroyed\":0, \"hex_x\":6, \"hex_y\":4, \"has_resource\":0, \"upgrade_rank\":1, \"building_id\":12001, \"id\":1010, \"unique_id\":1010, \"player_id\":\"67174\", \"type\":2},"
                + "{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"destroyed\":0,\"upgrade_rank\":2,\"current_health\":200,\"max_health\":200,\"unit_production_scale_factor\":1,\"building_id\":11001,\"building_type_id\":1,\"id\":2,\"player_id\":\"67174\",\"type\":2,\"hex_x\":4,\"hex_y\":5}"+"],\"player_deployed_armies\":[],\"player_resources\":[],\"player_town_reserves\":[{\"_explicitType\":\"towns.PlayerTownReserves\",\"town_id\":1,\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":500}],\"id\":1,\"player_id\":\"67174\"}],\"player_items\":[],\"target_towns\":[],\"player_techs\":[],\"battle_reports\":[{\"_explicitType\":\"battles.PlayerBattle\",\"x\":28,\"y\":-49,\"attacker_player_id\":\"67174\",\"attacker_player_name\":\"You\",\"attacker_resources_gained\":{\"2\":1000},\"defender_player_id\":\"56966\",\"defender_player_name\":\"Enemy\",\"defender_town_name\":\"Homebase\",\"is_starvation\":0,\"resource_patch_id\":2,\"attack_type\":6,\"delta_time_battle_complete\":-9961}],\"world_info\":{\"_explicitType\":\"world.WorldInfo\",\"id\":1,\"world_name\":\"HCWorldMap\",\"world_radius\":6,\"origin_x\":6,\"origin_y\":4,\"terrain_seed\":859598,\"arbitration_seed\":9283457,\"resources\":[{\"_explicitType\":\"world.ResourceLayer\",\"seed\":1310257366,\"type\":1,\"radius_inner\":0,\"radius_outer\":100,\"chance_per_tile\":0.04,\"level\":1},{\"_explicitType\":\"world.ResourceLayer\",\"seed\":1612049537,\"type\":2,\"radius_inner\":0,\"radius_outer\":100,\"chance_per_tile\":0.04,\"level\":1}],\"torus_data\":[{\"_explicitType\":\"world.TorusData\",\"circles\":3,\"ring_weight_1\":1,\"ring_weight_2\":1,\"radius_outer\":86.5,\"radius_inner\":58.5,\"max_jitter\":1,\"deterministic_resource_placement\":true,\"are_two_ring_player_towns\":true,\"is_regular_distribution\":true,\"total_towns\":60,\"town_data\":[{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":4,\"resource_level\":1,\"building_level\":10,\"ring\":1,\"building_id\":12000},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":2,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":5,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":1,\"tile_num\":4,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":1,\"resource_level\":1,\"building_level\":0,\"ring\":2,\"building_id\":0},{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":1,\"tile_num\":1,\"resource_level\":1,\"building_level\":10,\"ring\":1,\"building_id\":12001}]},{\"_explicitType\":\"world.TorusData\",\"circles\":2,\"ring_weight_1\":1,\"ring_weight_2\":0,\"radius_outer\":58.5,\"radius_inner\":28.5,\"max_jitter\":1,\"deterministic_resource_placement\":true,\"are_two_ring_player_towns\":false,\"is_regular_distribution\":true,\"total_towns\":15,\"town_data\":[{\"_explicitType\":\"world.TownData\",\"resource_id\":1,\"chance_per_tile\":0.5,\"tile_num\":1,\"resource_level\":2,\"building_level\":2,\"ring\":1,\"building_id\":12001},{\"_explicitType\":\"world.TownData\",\"resource_id\":2,\"chance_per_tile\":0.5,\"tile_num\":1,\"resource_level\":2,\"building_level\":2,\"ring\":1,\"building_id\":12000}]}]},\"success\":true}}";

        // Map sync holding two enemy hexes tied to the same enemy player id. One is at (9, 3) with
        // building_id 11000 and the enemy town's name and radius; the other is at (8, 3) with
        // building_id 12000. The metadata block at the end carries only user_info.
        final String rawMapJSONFinal1 = "{\"return_value\":{\"success\":true,\"hexes\":[{\"_explicitType\":\"world.WorldHex\",\"town_id\":1,\"building_id\":11000,\"building_unique_id\":4,\"npc_player_id\":\"56966\",\"type\":2,\"hex_x\":9,\"hex_y\":3,\"version\":1,\"tbl_name\":\"world_hex\",\"town_id\":1,\"town_name\":\"Enemy\",\"town_radius\":1,\"player_name\":\"Enemy\",\"delta_immune_util\":0},{\"_explicitType\":\"world.WorldHex\",\"town_id\":1,\"building_id\":12000,\"building_unique_id\":4,\"player_id\":\"56966\",\"type\":2,\"hex_x\":8,\"hex_y\":3,\"version\":1,\"tbl_name\":\"world_hex\"}],\"metadata\":{\"user_info\":{\"_explicitType\":\"user.UserInfo\",\"id\":\"100000000\",\"hard_currency\":0}}}}";

        // One metadata payload for every stage. It shows a level-1 player with
        // is_tutorial_complete 0, gold 10 and 20000 of each of the resource keys 1 to 6. Its
        // server_time is overwritten whenever metadata() returns the object.
        String rawMetadata = "{\"player\":{\"_explicitType\":\"player.Player\",\"display_name\":\"New Player\",\"invite_code\":\"467478259\",\"username\":\"New Player\",\"character_class_id\":1,\"money\":0,\"protected_money\":0,\"is_spender\":0,\"experience\":0,\"level\":1,\"level_up\":0,\"bank_level\":0,\"vault_level\":null,\"current_machine\":10001,\"is_tutorial_complete\":0,\"ab_test\":\"[]\",\"is_banned\":0,\"is_muted\":0,\"is_test_account\":0,\"image_version\":null,\"image_base_cache_key\":null,\"last_game_load_time\":\"2012-12-07 10:58:14\",\"num_game_loads\":40,\"server_sequence_num\":49,\"available_vip_invites\":null,\"invite_vip_time\":null,\"time_last_player_sync\":null,\"resources\":{\"1\":20000,\"2\":20000,\"3\":20000,\"4\":20000,\"5\":20000,\"6\":20000},\"gold\":10,\"is_npc\":0,\"net_food_rate\":0,\"unit_starvation_start_time\":null,\"unit_starvation_end_time\":null,\"food_update_time\":\"2012-12-06 18:53:06\",\"id\":\"67174\",\"database_id\":1,\"unique_id\":1,\"player_id\":\"67174\",\"payload\":null,\"time_created\":\"2012-12-06 18:53:06\",\"time_updated\":\"2012-12-06 18:53:06\",\"version\":90,\"game_account_created\":true,\"unit_starvation_delta\":1,\"user_id\":\"100000000\"},\"server_time\":1354906705,\"player_items\":[],\"did_player_level_up\":false,\"player_has_daily_reward\":true,\"player_hash\":\"d63715a8f42c52e37cd07b2e7a7c28de\",\"user_info\":{\"_explicitType\":\"user.UserInfo\",\"id\":\"100000000\",\"hard_currency\":0}}";
        // These four aliases point at the same literal, so each stage currently gets identical
        // metadata. To make one stage differ, give its alias its own literal here; the parsing and
        // switch code then need no change.
        final String rawMetadata1 = rawMetadata;
        final String rawMetadata2 = rawMetadata;
        final String rawMetadata3 = rawMetadata;
        final String rawMetadata4 = rawMetadata;

        // Construct response for building id 2 at (4, 5): rank 1, 200 of 200 health, state
        // constructing with 60 of 60 time left. This matches what the stage-two sync shows for the
        // same building.
        final String rawMsgConstruct = "{\"return_value\":{\"success\":true,\"player_building\":{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"destroyed\":false,\"upgrade_rank\":1,\"current_health\":200,\"max_health\":200,\"unit_production_scale_factor\":1,\"building_id\":11001,\"building_type_id\":1,\"id\":2,\"unique_id\":2,\"player_id\":\"67174\",\"type\":2,\"hex_x\":4,\"hex_y\":5,\"delta_time_action_complete\":60,\"time_action_total_time\":60,\"state\":\"constructing\"},\"player_resources\":[]}}";

        // Speedup response: building id 2 at rank 2 with no state or timers, the same state the
        // stage-four sync reports.
        final String rawMsgSpeedup = "{\"return_value\":{\"success\":true,\"player_building\":{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"destroyed\":0,\"upgrade_rank\":2,\"current_health\":200,\"max_health\":200,\"unit_production_scale_factor\":1,\"building_id\":11001,\"building_type_id\":1,\"id\":2,\"player_id\":\"67174\",\"type\":2,\"hex_x\":4,\"hex_y\":5},\"player_resource\":null}}";

        // Train response: building id 2 at rank 2 with a queue of 200 of unit 1011 and 6000 as
        // both total and remaining production time. Town reserves of unit 1011 stand at 500.
        final String rawMsgTrain = "{\"return_value\":{\"success\":true,\"player_building\":{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"destroyed\":0,\"upgrade_rank\":2,\"current_health\":200,\"max_health\":200,\"unit_production_scale_factor\":1,\"building_id\":11001,\"building_type_id\":1,\"id\":2,\"player_id\":\"67174\",\"type\":2,\"hex_x\":4,\"hex_y\":5,\"unit_production_total_time\":6000,\"delta_unit_production_end_time\":6000,\"unit_production\":[{\"_explicitType\":\"units.PlayerUnitQueue\",\"id\":2,\"unit_id\":1011,\"amount\":200}]},\"player_resource\":null,\"player_town_reserves\":[{\"_explicitType\":\"towns.PlayerTownReserves\",\"town_id\":1,\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"database_id\":1011,\"amount\":500}],\"id\":1,\"player_id\":\"67174\"}]}}";

        // Send response: an army of 1000 of unit 1011, led by commander id 1, leaving (4, 4) for
        // (8, 3). That is the town hex and OIL_DERRICK_HEX. It has 2 time left to its destination
        // and is neither arrived nor returning.
        final String rawMsgSend = "{\"return_value\":{\"success\":true,\"player_army\":{\"_explicitType\":\"armies.DeployedArmy\",\"town_id\":1,\"direction\":0,\"player_commander\":{\"_explicitType\":\"commanders.PlayerCommander\",\"last_update_energy_value\":10,\"xp\":0,\"level\":1,\"tier\":1,\"bonus_points\":0,\"commander_id\":35,\"id\":1,\"player_id\":\"67174\",\"town_id\":1},\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":1000}],\"resources\":{\"1\":0,\"2\":0,\"3\":0,\"4\":0,\"5\":0,\"6\":0},\"origin_x\":4,\"origin_y\":4,\"target_x\":8,\"target_y\":3,\"has_reached_destination\":false,\"is_returning_home\":false,\"behavior\":5,\"target_player_id\":\"56966\",\"target_town_id\":1,\"target_town_name\":\"Rivertown\",\"delta_total_time_to_destination\":2,\"id\":1,\"player_id\":\"67174\",\"delta_time_to_destination\":2}}}";

        // Battle response with one report. The attacker sends 50, 500, 15, 15 and 10 of units
        // 1008, 1011, 1009, 1007 and 1006, and loses only unit 1011: 500 − 444 = 56. Its gains are
        // {"2": 1000}. The defender's remaining units are null, and the report's building_id 12000
        // is the building found at (8, 3) in the map sync.
        final String rawMsgBattle = "{\"return_value\":{\"success\":true,\"battle_reports\":[{\"_explicitType\":\"battles.PlayerBattle\",\"x\":28,\"y\":-49,\"attacker\":{\"_explicitType\":\"battles.BattleParticipant\",\"player_id\":\"67174\",\"player_name\":\"You\",\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1008,\"amount\":50},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":500},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1009,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1007,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1006,\"amount\":10}],\"units_revive_rate\":null,\"units_remaining\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1008,\"amount\":50},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":444},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1009,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1007,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1006,\"amount\":10}],\"units_revived\":null,\"scout_units\":null,\"loot\":[],\"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\",\"xp\":0,\"level\":1,\"tier\":1,\"bonus_points\":0,\"commander_id\":35,\"last_update_energy_time\":\"2013-01-02 14:05:12\",\"last_update_energy_value\":10,\"id\":2,\"database_id\":\"67174\",\"unique_id\":2,\"player_id\":\"67174\",\"payload\":null,\"time_created\":\"2013-01-02 11:50:59\",\"time_updated\":\"2013-01-02 14:05:12.609256\",\"version\":3}],\"unit_value_lost\":1400,\"resources_gained\":{\"2\":1000},\"resources_gained_value\":1000,\"town_x\":-36,\"town_y\":-36,\"town_id\":1,\"town_name\":null,\"allied_list\":null,\"stolen_resources_value\":1000,\"reservoir_value_lost\":1000,\"has_range_increasing_building\":null},\"defender\":{\"_explicitType\":\"battles.BattleParticipant\",\"player_id\":\"56966\",\"player_name\":\"Enemy\",\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":10},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1005,\"amount\":20},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1007,\"amount\":5},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1006,\"amount\":5}],\"units_revive_rate\":null,\"units_remaining\":null,\"units_revived\":null,\"scout_units\":null,\"loot\":null,\"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\",\"xp\":0,\"level\":1,\"tier\":1,\"bonus_points\":0,\"commander_id\":3,\"last_update_energy_time\":\"2013-01-02 11:51:38\",\"last_update_energy_value\":10,\"id\":1,\"database_id\":\"67174\",\"unique_id\":3,\"player_id\":\"67174\",\"payload\":null,\"time_created\":\"2013-01-02 11:51:38\",\"time_updated\":\"2013-01-02 11:51:38.443437\",\"version\":1}],\"unit_value_lost\":23375,\"resources_gained\":null,\"resources_gained_value\":null,\"town_x\":29,\"town_y\":-49,\"town_id\":1,\"town_name\":\"Homebase\",\"allied_list\":[],\"stolen_resources_value\":0,\"reservoir_value_lost\":1000,\"has_range_increasing_building\":false},\"starvation\":{\"_explicitType\":\"battles.Starvation\",\"units\":null,\"units_lost\":null},\"attacker_army_meta_data\":null,\"defender_army_meta_data\":null,\"is_starvation\":0,\"is_occupation_battle\":0,\"is_occupied\":0,\"time_battle_start\":\"2013-01-02 14:05:34\",\"time_battle_complete\":\"2013-01-02 14:05:34\",\"time_battle_total_time\":0,\"resource_patch_id\":2,\"resource_patch_level\":1,\"resource_percent\":null,\"attack_type\":6,\"building_id\":12000,\"building_unique_id\":2,\"building_type_id\":10,\"building_level\":10,\"building_current_health\":100,\"building_destroyed\":0,\"report_level\":2,\"winner\":0,\"stealable_amount\":9999,\"id\":1,\"database_id\":\"67174\",\"unique_id\":1,\"player_id\":\"67174\",\"payload\":null,\"time_created\":\"2013-01-02 14:34:55\",\"time_updated\":\"2013-01-02 14:34:55.113242\",\"version\":2,\"delta_time_battle_start\":-9961,\"delta_time_battle_complete\":-9961,\"capacity\":1000}]}}";

        // Army update carrying three parts. The army has is_returning_home 1 and the same unit mix
        // as the battle attacker. The target building at (8, 3) has destroyed 1 and current_health
        // 0 of 100. The battle report is the same one found in the battle response.
        final String rawUpdateDeployedArmyCallback = "{\"player_army\":{\"_explicitType\":\"armies.DeployedArmy\",\"town_id\":1,\"direction\":1,\"player_commander\":{\"_explicitType\":\"commanders.PlayerCommander\",\"last_update_energy_value\":10,\"xp\":0,\"level\":1,\"tier\":1,\"bonus_points\":0,\"commander_id\":1,\"id\":1,\"player_id\":\"67174\",\"town_id\":1},\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1008,\"amount\":50},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":500},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1009,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1007,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1006,\"amount\":10}],\"resources\":{\"2\":1000},\"origin_x\":4,\"origin_y\":4,\"target_x\":8,\"target_y\":3,\"has_reached_destination\":false,\"is_returning_home\":1,\"behavior\":5,\"target_player_id\":\"56966\",\"target_town_id\":1,\"target_town_name\":\"Rivertown\",\"delta_total_time_to_destination\":2,\"id\":1,\"player_id\":\"67174\",\"delta_time_to_destination\":2},\"target_building\":{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"time_action_total_time\":6,\"destroyed\":1,\"has_resource\":1,\"resource_id\":2,\"resource_extraction_rate\":1000,\"upgrade_rank\":1,\"current_health\":0,\"max_health\":100,\"building_id\":12000,\"building_type_id\":10,\"trigger_id\":\"1_2_2013_0:4\",\"id\":4,\"player_id\":\"56966\",\"type\":2,\"hex_x\":8,\"hex_y\":3,\"delta_time_action_complete\":-211},\"battle_report\":{\"_explicitType\":\"battles.PlayerBattle\",\"x\":28,\"y\":-49,\"attacker\":{\"_explicitType\":\"battles.BattleParticipant\",\"player_id\":\"67174\",\"player_name\":\"You\",\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1008,\"amount\":50},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":500},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1009,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1007,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1006,\"amount\":10}],\"units_revive_rate\":null,\"units_remaining\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1008,\"amount\":50},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":444},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1009,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1007,\"amount\":15},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1006,\"amount\":10}],\"units_revived\":null,\"scout_units\":null,\"loot\":[],\"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\",\"xp\":0,\"level\":1,\"tier\":1,\"bonus_points\":0,\"commander_id\":35,\"last_update_energy_time\":\"2013-01-02 14:05:12\",\"last_update_energy_value\":10,\"id\":2,\"database_id\":\"67174\",\"unique_id\":2,\"player_id\":\"67174\",\"payload\":null,\"time_created\":\"2013-01-02 11:50:59\",\"time_updated\":\"2013-01-02 14:05:12.609256\",\"version\":3}],\"unit_value_lost\":1400,\"resources_gained\":{\"2\":1000},\"resources_gained_value\":1000,\"town_x\":-36,\"town_y\":-36,\"town_id\":1,\"town_name\":null,\"allied_list\":null,\"stolen_resources_value\":1000,\"reservoir_value_lost\":1000,\"has_range_increasing_building\":null},\"defender\":{\"_explicitType\":\"battles.BattleParticipant\",\"player_id\":\"56966\",\"player_name\":\"Enemy\",\"units\":[{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1011,\"amount\":10},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1005,\"amount\":20},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1007,\"amount\":5},{\"_explicitType\":\"units.PlayerUnit\",\"unit_id\":1006,\"amount\":5}],\"units_revive_rate\":null,\"units_remaining\":null,\"units_revived\":null,\"scout_units\":null,\"loot\":null,\"player_commanders\":[{\"_explicitType\":\"commanders.PlayerCommander\",\"xp\":0,\"level\":1,\"tier\":1,\"bonus_points\":0,\"commander_id\":3,\"last_update_energy_time\":\"2013-01-02 11:51:38\",\"last_update_energy_value\":10,\"id\":1,\"database_id\":\"67174\",\"unique_id\":3,\"player_id\":\"67174\",\"payload\":null,\"time_created\":\"2013-01-02 11:51:38\",\"time_updated\":\"2013-01-02 11:51:38.443437\",\"version\":1}],\"unit_value_lost\":23375,\"resources_gained\":null,\"resources_gained_value\":null,\"town_x\":29,\"town_y\":-49,\"town_id\":1,\"town_name\":\"Homebase\",\"allied_list\":[],\"stolen_resources_value\":0,\"reservoir_value_lost\":1000,\"has_range_increasing_building\":false},\"starvation\":{\"_explicitType\":\"battles.Starvation\",\"units\":null,\"units_lost\":null},\"attacker_army_meta_data\":null,\"defender_army_meta_data\":null,\"is_starvation\":0,\"is_occupation_battle\":0,\"is_occupied\":0,\"time_battle_start\":\"2013-01-02 14:05:34\",\"time_battle_complete\":\"2013-01-02 14:05:34\",\"time_battle_total_time\":0,\"resource_patch_id\":2,\"resource_patch_level\":1,\"resource_percent\":null,\"attack_type\":6,\"building_id\":12000,\"building_unique_id\":2,\"building_type_id\":10,\"building_level\":10,\"building_current_health\":100,\"building_destroyed\":0,\"report_level\":2,\"winner\":0,\"stealable_amount\":9999,\"id\":1,\"database_id\":\"67174\",\"unique_id\":1,\"player_id\":\"67174\",\"payload\":null,\"time_created\":\"2013-01-02 14:34:55\",\"time_updated\":\"2013-01-02 14:34:55.113242\",\"version\":2,\"delta_time_battle_start\":-9961,\"delta_time_battle_complete\":-9961}}";

        // Return-home update: its whole payload is the deleted_army entry with value 1.
        final String rawUpdateDeployedArmyHomeCallback = "{\"deleted_army\":1}";

        // Check-status payload: building id 2 at (4, 5) at rank 2, with player_resource null.
        final String rawCheckStatusCallback = "{\"player_building\":{\"_explicitType\":\"buildings.PlayerBuilding\",\"town_id\":1,\"destroyed\":0,\"upgrade_rank\":2,\"current_health\":200,\"max_health\":200,\"unit_production_scale_factor\":1,\"building_id\":11001,\"building_type_id\":1,\"id\":2,\"player_id\":\"67174\",\"type\":2,\"hex_x\":4,\"hex_y\":5},\"player_resource\":null}";

        // Anything not parsed before a failure stays null.
        JSONObject playerStartJSON = null;
        // Locals collect the parsed values so that each final field can be assigned exactly once,
        // after the try block.
        JSONObject playerSecondJSON = null;
        JSONObject playerThirdJSON = null;
        JSONObject playerFourthJSON = null;
        JSONObject playerFinalJSON = null;

        JSONObject mapJSONFinal1 = null;

        Metadata metadataJSONTemp = null;
        Metadata metadataJSONTemp1 = null;
        Metadata metadataJSONTemp2 = null;
        Metadata metadataJSONTemp3 = null;
        Metadata metadataJSONTemp4 = null;

        CommandResponse msgConstruct = null;
        CommandResponse msgSpeedup = null;
        CommandResponse msgTrain = null;
        CommandResponse msgSend = null;

        UpdateDeployedArmyCallback msgUpdateDeployedArmyCallback = null;
        UpdateDeployedArmyCallback msgUpdateDeployedArmyHomeCallback = null;

        // Left without an initializer, unlike its neighbours, so the catch block must assign it
        // before the field copy below can compile.
        CheckStatusCallback msgCheckStatusCallback;
        CommandResponse msgBattle = null;

        // Parsing runs in this order, and the first JSONException skips everything after it. For
        // example, if rawMsgSend failed to parse, the construct, speedup and train responses would
        // be set, while send, battle, both army callbacks and the status callback would be null.
        try {
            // The JSONObject constructor throws JSONException on malformed text, which is the only
            // exception the catch handles.
            playerStartJSON = new JSONObject(rawPlayerStart);
            playerSecondJSON = new JSONObject(rawPlayerSecond);
            playerThirdJSON = new JSONObject(rawPlayerThird);
            playerFourthJSON = new JSONObject(rawPlayerFourth);
            playerFinalJSON = new JSONObject(rawPlayerFinal);

            mapJSONFinal1 = new JSONObject(rawMapJSONFinal1);

            // Each Metadata gets its own freshly parsed JSONObject, even where the strings are
            // aliases. That keeps the five stage objects independent when metadata() writes the
            // server time.
            metadataJSONTemp = new Metadata(new JSONObject(rawMetadata));
            metadataJSONTemp1 = new Metadata(new JSONObject(rawMetadata1));
            metadataJSONTemp2 = new Metadata(new JSONObject(rawMetadata2));
            metadataJSONTemp3 = new Metadata(new JSONObject(rawMetadata3));
            metadataJSONTemp4 = new Metadata(new JSONObject(rawMetadata4));

            // Every CommandResponse here receives null as its second argument.
            msgConstruct = new CommandResponse(new JSONObject(rawMsgConstruct), null);
            msgSpeedup = new CommandResponse(new JSONObject(rawMsgSpeedup), null);
            msgTrain = new CommandResponse(new JSONObject(rawMsgTrain), null);
            msgSend = new CommandResponse(new JSONObject(rawMsgSend), null);
            msgBattle = new CommandResponse(new JSONObject(rawMsgBattle), null);

            // Same constructor as the next line; the two differ only in their payload.
            msgUpdateDeployedArmyCallback = new UpdateDeployedArmyCallback(new JSONObject(rawUpdateDeployedArmyCallback));
            // Built from a payload whose only key is deleted_army, with no army, building or
            // report.
            msgUpdateDeployedArmyHomeCallback = new UpdateDeployedArmyCallback(new JSONObject(rawUpdateDeployedArmyHomeCallback));

            // Parsed last, so it is non-null only when every earlier literal parsed successfully.
            msgCheckStatusCallback = new CheckStatusCallback(new JSONObject(rawCheckStatusCallback));
        } catch (JSONException e) {
            // Java requires this assignment because the field copy below reads the variable, and
            // without it the variable would not be definitely assigned on this path. The exception
            // is then dropped without logging or rethrowing, so a failure shows up only as null
            // fields.
            msgCheckStatusCallback = null;
        }

        // The locals are copied here, outside the try, because each final field must be assigned
        // exactly once. Assigning them inside the try with a fallback in catch would risk a second
        // assignment.
        playerSyncStart = playerStartJSON;
        playerSyncSecond = playerSecondJSON;
        playerSyncThird = playerThirdJSON;
        playerSyncFourth = playerFourthJSON;
        playerSyncFinal = playerFinalJSON;

        mapSyncData = mapJSONFinal1;

        metadataStart = metadataJSONTemp;
        metadataSecond = metadataJSONTemp1;
        metadataThird = metadataJSONTemp2;
        metadataFourth = metadataJSONTemp3;
        metadataFinal = metadataJSONTemp4;

        buildingConstructResponse = msgConstruct;
        speedupResponse = msgSpeedup;
        trainResponse = msgTrain;
        sendResponse = msgSend;

        updateDeployedArmyCallback = msgUpdateDeployedArmyCallback;
        updateDeployedArmyHomeCallback = msgUpdateDeployedArmyHomeCallback;

        buildingCheckStatusCallback = msgCheckStatusCallback;

        battleReportResponse = msgBattle;
    }

    /**
     * Hex of building id 2, the building that appears in the stage-two to stage-five syncs and in
     * the construct, speedup, train and status payloads.
     */
    public static final HexCoord FACTORY_HEX = new HexCoord(4, 5);
    /**
     * Hex the army is sent to in the send response, and where the map sync and army update place
     * building_id 12000.
     */
    public static final HexCoord OIL_DERRICK_HEX = new HexCoord(8, 3);

    /**
     * Maps a tutorial step index to one of five shared sync snapshots and returns that object
     * itself. Changes a caller makes to it are seen by every later caller.
     */
    public JSONObject playerSync(int currentIndex) {
        JSONObject returnvalue;

        // Worked example: index 6 returns the second snapshot, 9 the third and 22 the fourth,
        // while 23, 100 or −1 fall to the final one. Moving a stage boundary means changing the
        // cases both here and in metadata(), which uses the same bands.
        switch (currentIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                returnvalue = playerSyncStart;
                break;
            case 5:
            case 6:
            case 7:
                returnvalue = playerSyncSecond;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                returnvalue = playerSyncThird;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                returnvalue = playerSyncFourth;
                break;
            // Covers 23 upward and every negative index, so no input is left without a snapshot.
            default:
                returnvalue = playerSyncFinal;
                break;
        }

        return returnvalue;
    }

    /**
     * Ignores the index and always returns the same map payload.
     */
    public JSONObject mapSync(int currentIndex) {
        return mapSyncData;
    }

    /**
     * Picks metadata with the same index bands as playerSync and stamps it with the current time
     * before returning it. Every field it writes to must be non-null, which holds only if the
     * constructor parsed all the metadata literals. Because the same object comes back for each
     * index in a band, a caller that kept an earlier reference sees the new time too.
     */
    public Metadata metadata(int currentIndex) {
        Metadata returnvalue;

        switch (currentIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // Converts milliseconds to whole seconds by integer division, discarding the
                // remainder. For example, 1,700,000,000,999 ms becomes 1,700,000,000 s. This
                // replaces the server_time parsed from the literal.
                metadataStart.mServerTime = System.currentTimeMillis() / 1000;

                returnvalue = metadataStart;
                break;
            case 5:
            case 6:
            case 7:
                metadataSecond.mServerTime = System.currentTimeMillis() / 1000;

                returnvalue = metadataSecond;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                metadataThird.mServerTime = System.currentTimeMillis() / 1000;

                returnvalue = metadataThird;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                metadataFourth.mServerTime = System.currentTimeMillis() / 1000;

                returnvalue = metadataFourth;
                break;
            // Handles indexes of 23 and above and all negative ones, as in playerSync.
            default:
                metadataFinal.mServerTime = System.currentTimeMillis() / 1000;

                returnvalue = metadataFinal;
                break;
        }

        return returnvalue;
    }

    /**
     * Ignores the index and returns the single construct response, or null if parsing stopped
     * before it.
     */
    public CommandResponse buildingConstruct(int currentIndex) {
        return buildingConstructResponse;
    }

    /**
     * Ignores the index and returns the single speedup response.
     */
    public CommandResponse speedup(int currentIndex) {
        return speedupResponse;
    }

    /**
     * Ignores the index and returns the single train response.
     */
    public CommandResponse train(int currentIndex) {
        return trainResponse;
    }

    /**
     * Ignores the index and returns the single send response.
     */
    public CommandResponse send(int currentIndex) {
        return sendResponse;
    }

    /**
     * Ignores the index and returns the army update that carries the target building and the
     * battle report.
     */
    public UpdateDeployedArmyCallback updateDeployedArmy(int currentIndex) {
        return updateDeployedArmyCallback;
    }

    /**
     * Ignores the index and returns the update whose only content is deleted_army.
     */
    public UpdateDeployedArmyCallback updateDeployedArmyHome(int currentIndex) {
        return updateDeployedArmyHomeCallback;
    }

    /**
     * Ignores the index and returns the status callback. It is non-null only if every literal
     * parsed, since it is parsed last.
     */
    public CheckStatusCallback buildingCheckStatus(int currentIndex) {
        return buildingCheckStatusCallback;
    }

    /**
     * Ignores the index and returns the battle-report response.
     */
    public CommandResponse battleReport(int currentIndex) {
        return battleReportResponse;
    }
}
