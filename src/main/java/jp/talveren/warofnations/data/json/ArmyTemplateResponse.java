/*
 * Builds an army template from a JSON object: name, owner id and index, plus a unit list derived
 * from the unit_payload object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ArmyTemplateResponse implements Serializable
{
    public final String name;
    public final String playerId;
    public final int index;
    public final List<PlayerUnit> units;

    public ArmyTemplateResponse(JSONObject data)
    {
        this.name = JsonParser.optString(data, "name");
        this.playerId = JsonParser.optString(data, "player_id");
        this.index = JsonParser.optInt(data, "index");

        JSONObject payloadJSON = JsonParser.optJSONObject(data, "unit_payload");
        // Each entry of the parsed id-to-amount map becomes one PlayerUnit, so an entry 12→5 gives
        // PlayerUnit(12, 5). List order follows the map's key iteration.
        Map<Integer, Integer> unitMap = PlayerUnit.parseAmounts(payloadJSON);
        this.units = new ArrayList();
        for (int unitId: unitMap.keySet()) {
            this.units.add(new PlayerUnit(unitId, unitMap.get(unitId)));
        }

    }
}
