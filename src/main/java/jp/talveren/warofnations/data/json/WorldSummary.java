/*
 * Summarizes one world: its id, name and region, plus the player's id, level and name there,
 * together with a merge-selection flag.
 */
package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

public class WorldSummary {
    public final int     id;
    public final String  name;
    public final String  worldRegion;
    public final long    playerId;
    public final int     playerLevel;
    public final String  playerName;
    /**
     * The only non-final field, so it can be changed after parsing while every other value stays
     * fixed at construction.
     */
    public boolean isSelectedPrimaryWorldForMerge;

    public WorldSummary(JSONObject json) {
        this.id = JsonParser.optInt(json, "id");
        this.name = JsonParser.optString(json, "name");
        this.worldRegion = JsonParser.optString(json, "world_region");
        this.playerId = JsonParser.optLong(json, "player_id");
        this.playerLevel = JsonParser.optInt(json, "player_level");
        this.playerName = JsonParser.optString(json, "player_name");
        this.isSelectedPrimaryWorldForMerge = JsonParser.optBoolean(json, "is_selected_primary_world_for_merge");
    }
}
