package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Amount of one unit type held by a player in a war event.
 */
public class WDPlayerUnit implements Serializable {
    private static final long serialVersionUID = 8815425965223825973L;
    
    public final int amount;
    public final int id;
    public final int maxAmount;
    public final long playerId;
    public final int unitId;
    
    /**
     * Builds a unit without a player; the unit id doubles as the id and the amount as the max amount.
     * 
     * @param unitId
     * @param amount
     */
    public WDPlayerUnit(int unitId, int amount) {
        this.amount = amount;
        this.id = unitId;
        this.maxAmount = amount;
        this.playerId = 0;
        this.unitId = unitId;
    }
    
    /**
     * Unlike the two-argument constructor, id and maxAmount come from their own keys and may
     * differ from unitId and amount.
     */
    public WDPlayerUnit(JSONObject jsonObject) {
        amount = JsonParser.optInt(jsonObject, "amount");
        id = JsonParser.optInt(jsonObject, "id");
        maxAmount = JsonParser.optInt(jsonObject, "max_amount");
        playerId = JsonParser.optLong(jsonObject, "player_id");
        unitId = JsonParser.optInt(jsonObject, "unit_id");
    }
}
