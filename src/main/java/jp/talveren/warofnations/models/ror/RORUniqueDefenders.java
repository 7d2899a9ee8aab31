/*
 * Holds one unique-defender row: player ids, a unique id, row id, version, database id and two
 * timestamps. It can be filled by the LoganSquare mapper through the empty constructor, or from an
 * org.json object through the project's JsonParser helpers. Those helpers read the same keys as
 * the mapper, with "id" going to rowId.
 */
package jp.talveren.warofnations.models.ror;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

@JsonObject
public class RORUniqueDefenders implements Serializable {

    public RORUniqueDefenders(){

    }

    public RORUniqueDefenders(JSONObject json) {
        this.playerId = JsonParser.optLong(json, "player_id");
        this.uniqueId = JsonParser.optInt(json, "unique_id");
        this.defenderPlayerId = JsonParser.optLong(json, "defender_player_id");
        this.timeUpdated = JsonParser.optDate(json, "time_updated");
        this.rowId = JsonParser.optLong(json, "id");
        this.timeCreated = JsonParser.optDate(json, "time_created");
        this.version = JsonParser.optLong(json, "version");
        this.databaseId = JsonParser.optLong(json, "database_id");
    }

    public long playerId;
    public int uniqueId;
    public long defenderPlayerId;
    public Date timeUpdated;
    public long rowId;
    public Date timeCreated;
    public long version;
    public long databaseId;
}
