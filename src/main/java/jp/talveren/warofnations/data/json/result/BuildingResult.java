/*
 * Parses the response to a building action into optional parts: the changed building, a demolished
 * building, town reserves, resources and tech ids. Each part is null when its key is absent, so
 * callers can tell an omitted part apart from an empty one. Tech ids go through parsePlayerTechs,
 * which accepts two encodings.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.PlayerTech;
import jp.talveren.warofnations.data.json.PlayerTownReserves;

import org.json.JSONObject;

public class BuildingResult extends ReturnValue {

    // List<Integer>
    public final List       playerTechs;
    /**
     * List of PlayerResource objects, or null when player_resources is absent.
     */
    public final List       playerResources;

    public final PlayerBuilding     playerBuilding;
    public final DemolishedBuilding demolishedBuilding;
    public final PlayerTownReserves playerTownReserves;

    public BuildingResult(JSONObject data) {
        super(data);

        // Each has() check comes before parsing, so a missing key leaves the field null instead of
        // building an object from nothing.
        if (data.has("player_building")) {
            this.playerBuilding = new PlayerBuilding(JsonParser.optJSONObject(data, "player_building"));
        }
        else {
            this.playerBuilding = null;
        }

        if (data.has("player_resources")) {
            this.playerResources = JsonParser.optObjectList(data, "player_resources", PlayerResource.class);
        }
        else {
            this.playerResources = null;
        }

        if (data.has("player_techs")) {
            this.playerTechs = parsePlayerTechs(data);
        }
        else {
            this.playerTechs = null;
        }

        if (data.has("player_town_reserves")) {
            this.playerTownReserves = new PlayerTownReserves(JsonParser.optJSONObject(data, "player_town_reserves"));
        }
        else {
            this.playerTownReserves = null;
        }

        if (data.has("demolished_building")) {
            this.demolishedBuilding = new DemolishedBuilding(JsonParser.optJSONObject(data, "demolished_building"));
        }
        else {
            this.demolishedBuilding = null;
        }
    }

    /**
     * Parses player_techs from JSON.
     * It is read as a list of techIds, such as { 10215,10275,10435,... }, or,
     * failing that, as a list of PlayerTech whose techIds are collected.
     */
    public final List parsePlayerTechs(JSONObject data) {
        List playerTechs = JsonParser.optIntList(data, "player_techs");

        // The object form is tried only when the int reading gives null or an empty list. If both
        // readings give nothing, the first result, null or empty, is returned as it was. An array
        // of PlayerTech objects with techIds 10215 and 10275 therefore yields [10215, 10275].
        if (playerTechs == null || playerTechs.isEmpty()) {
            List playerTechObjects = JsonParser.optObjectList(data, "player_techs", PlayerTech.class);
            if (playerTechObjects != null && !playerTechObjects.isEmpty()) {
                playerTechs = new ArrayList<Integer>(playerTechObjects.size());
                for (PlayerTech playerTech : (List<PlayerTech>) playerTechObjects) {
                    playerTechs.add(playerTech.techId);
                }
            }
        }

        return playerTechs;
    }
}
