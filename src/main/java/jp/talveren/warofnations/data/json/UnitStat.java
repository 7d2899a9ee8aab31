/*
 * Holds one unit's combat numbers (health, attack damage, base damage and accuracy percent) and
 * parses a whole JSON object keyed by unit id into a list of them. parseAll walks every key of the
 * object and builds one UnitStat from each key and its nested object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class UnitStat implements Serializable {

    private static final long serialVersionUID = 1405563935095099904L;

    public final int id;
    public final double health;
    public final double attackDamage;
    public final int accuracyPercent;
    public final double attackBaseDamage;
    

    public UnitStat(String unitId, JSONObject json) {
        // The JSON key becomes the id. A key that is not a decimal integer throws
        // NumberFormatException, which parseAll does not catch.
        id = Integer.valueOf(unitId);
        health = JsonParser.optDouble(json, "health");
        attackDamage = JsonParser.optDouble(json, "attack_damage");
        accuracyPercent = JsonParser.optInt(json, "accuracy_percent");
        // attack_base_damage is read as a double.
        attackBaseDamage = JsonParser.optDouble(json, "attack_base_damage");
    }

    /**
     * Pull out each UnitStat from the JSon data provided
     */
    public static List parseAll(JSONObject json) {
        // Returns stats in the order the keys iterator yields, which org.json does not promise to
        // be any particular order.
        try {
            List unitStats = new ArrayList();
            Iterator jsonItr = json.keys();
            while (jsonItr.hasNext()) {
                String unitId = (String) jsonItr.next();
                // The nested value is fetched through JsonParser.optJSONObject and passed straight
                // to the constructor. How a missing or non-object value behaves depends on that
                // helper.
                unitStats.add(new UnitStat(unitId, JsonParser.optJSONObject(json, unitId)));
            }
            return unitStats;
        } catch (NullPointerException ex) {
            // A null json, or any NullPointerException raised while building the list, discards
            // the partial list and returns an empty, unmodifiable list.
            return Collections.emptyList();
        }
    }
}
