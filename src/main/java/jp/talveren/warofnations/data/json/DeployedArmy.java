/*
 * Captures one deployed army from a server JSON object in a single constructor pass through the
 * JsonParser opt helpers. Scalar keys map one to one onto fields. Two pairs of x and y keys are
 * folded into the origin and target HexCoord values. The timestamp key becomes a Date, and the
 * units array is turned into PlayerUnit objects. The class is Serializable, so an instance can be
 * stored or passed as a whole.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

public class DeployedArmy implements Serializable {

    private static final long serialVersionUID = 2427878013295304121L;

    public final int behavior;
    public final int deltaTimeToDestination;
    public final int deltaTotalTimeToDestination;
    public final boolean hasReachedDestination;
    public final int hasSpedUp;
    public final int armyId;
    /**
     * Left non-final, unlike the other fields, so the returning-home flag can be changed on an
     * existing instance after parsing.
     */
    public boolean isReturningHome;
    public final int missionType;
    public final long playerId;
    public final int targetBuildingType;
    public final long targetPlayerId;
    public final String targetPlayerName;
    public final int targetTownId;
    public final String targetTownName;
    public final int direction; 
    public final HexCoord origin;
    public final HexCoord target;
    public final Date timeToDestination;
    public final int townId;
    public final List units;
    
    public DeployedArmy(JSONObject json) {
        
        behavior = JsonParser.optInt(json, "behavior");
        deltaTimeToDestination = JsonParser.optInt(json, "delta_time_to_destination");
        deltaTotalTimeToDestination = JsonParser.optInt(json, "delta_total_time_to_destination");
        hasReachedDestination = JsonParser.optBoolean(json, "has_reached_destination");
        hasSpedUp = JsonParser.optInt(json, "has_sped_up");
        armyId = JsonParser.optInt(json, "id");
        isReturningHome = JsonParser.optBoolean(json, "is_returning_home");
        missionType = JsonParser.optInt(json, "mission_type");
        playerId = JsonParser.optLong(json, "player_id");
        targetBuildingType = JsonParser.optInt(json, "target_building_type");
        targetPlayerId = JsonParser.optLong(json, "target_player_id");
        targetPlayerName = JsonParser.optString(json, "target_player_name");
        targetTownId = JsonParser.optInt(json, "target_town_id");
        targetTownName = JsonParser.optString(json, "target_town_name");
        direction = JsonParser.optInt(json, "direction");
        // Origin and target are built from separate x and y keys, and a HexCoord is constructed
        // even when those keys are absent, so these two fields are never null.
        origin = new HexCoord(JsonParser.optInt(json, "origin_x"), JsonParser.optInt(json, "origin_y"));
        target = new HexCoord(JsonParser.optInt(json, "target_x"), JsonParser.optInt(json, "target_y"));
        timeToDestination = JsonParser.optDate(json, "time_to_destination_ts");
        townId = JsonParser.optInt(json, "town_id");
        // Each element of the units array is parsed as a PlayerUnit; the list is raw-typed, so
        // readers must cast its elements.
        units = JsonParser.optObjectList(json, "units", PlayerUnit.class);
        
    }
}
