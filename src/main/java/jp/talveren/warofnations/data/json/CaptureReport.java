/*
 * Immutable, serializable record of a capture battle, built from one JSON object. It holds
 * commander and unit lists for the attacker, the defender and their allies, both players' ids and
 * names, the defending town's id, name and morale, and the time of the next occupy battle. Every
 * field is read directly with the JsonParser helpers; none is derived from another.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CaptureReport implements Serializable{
    private static final long serialVersionUID = 2037427754327044726L;

    /**
     * The raw lists hold PlayerCommander objects for the commander keys and PlayerUnit objects for
     * the unit keys, as chosen in the constructor.
     */
    public final List alliedCommanders;
    public final List alliedUnits;
    public final List attackerCommanders;
    public final long attackerPlayerId;
    public final String attackerPlayerName;
    public final List attackerUnits;
    public final List defenderCommanders;
    public final long defenderPlayerId;
    public final String defenderPlayerName;
    public final int defenderTownId;
    /**
     * Morale is kept as a double, read with optDouble.
     */
    public final double defenderTownMorale;
    public final String defenderTownName;
    public final List defenderUnits;
    public final Date timeToNextOccupyBattle;


    public CaptureReport(JSONObject json){
        this.alliedCommanders = JsonParser.optObjectList(json, "allied_commanders", PlayerCommander.class);
        this.alliedUnits = JsonParser.optObjectList(json, "allied_units", PlayerUnit.class);
        this.attackerCommanders = JsonParser.optObjectList(json, "attacker_commanders", PlayerCommander.class);
        this.attackerPlayerId = JsonParser.optLong(json, "attacker_player_id");
        this.attackerPlayerName = JsonParser.optString(json, "attacker_player_name");
        this.attackerUnits = JsonParser.optObjectList(json, "attacker_units", PlayerUnit.class);
        this.defenderCommanders = JsonParser.optObjectList(json, "defender_commanders", PlayerCommander.class);
        this.defenderPlayerId = JsonParser.optLong(json, "defender_player_id");
        this.defenderPlayerName = JsonParser.optString(json, "defender_player_name");
        this.defenderTownId = JsonParser.optInt(json, "defender_town_id");
        this.defenderTownMorale = JsonParser.optDouble(json, "defender_town_morale");
        this.defenderTownName = JsonParser.optString(json, "defender_town_name");
        this.defenderUnits = JsonParser.optObjectList(json, "defender_units", PlayerUnit.class);
        this.timeToNextOccupyBattle = JsonParser.optDate(json, "time_to_next_occupy_battle");

    }
}
