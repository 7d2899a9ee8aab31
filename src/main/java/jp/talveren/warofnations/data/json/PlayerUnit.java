/*
 * Represents a stack of one unit type, built either from JSON or from an id and amount, and
 * written back out through toJson as command data. toJson writes the same three keys the JSON
 * constructor reads, so an instance survives a round trip.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerUnit implements CommandData, Serializable {

    private static final long serialVersionUID = -6714780960742417929L;
    public int amount;
    public final int unitId;
    public final String explicitType;

    /**
     * Locally made instances carry the fixed type string units.PlayerUnit, which toJson sends as
     * _explicitType.
     */
    public PlayerUnit( int unitId, int amount ) {
        this.amount = amount;
        this.unitId = unitId;
        explicitType = "units.PlayerUnit";
    }

    public PlayerUnit( JSONObject source ) {
        amount = JsonParser.optInt( source, "amount" );
        explicitType = JsonParser.optString( source, "_explicitType" );
        unitId = JsonParser.optInt( source, "unit_id" );
    }

    /**
     * Turns an object keyed by unit id strings into an id-to-amount map; for example {"12":5}
     * yields 12 -> 5. A null source gives an empty map, a value that is not a number becomes 0
     * through optInt, and a key that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static Map parseAmounts( JSONObject source ) {
        final Map idToAmount = new HashMap<Integer, Integer>();
        if (source != null) {
            int id;
            int amount;
            for (final Iterator<String> e = source.keys(); e.hasNext();) {
                String unitId = e.next();
                id = Integer.parseInt(unitId);
                amount = source.optInt(unitId, 0);
                idToAmount.put(id, amount);
            }
        }
        return idToAmount;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject ret = new JSONObject();
        try {
            ret.put( "amount", amount );
            ret.put( "unit_id", unitId );
            ret.put( "_explicitType", explicitType );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean equals( Object o ) {
        boolean ret = false;
        if (o instanceof PlayerUnit) {
            PlayerUnit c = (PlayerUnit) o;
            // explicitType can be null on either side, so it is compared null-safely alongside the
            // int fields.
            boolean sameType = explicitType == null ? c.explicitType == null : explicitType.equals(c.explicitType);
            if (amount == c.amount && sameType && unitId == c.unitId) {
                ret = true;
            }
        }
        return ret;
    }
}
