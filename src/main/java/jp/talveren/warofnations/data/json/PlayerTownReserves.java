/*
 * Holds a town's reserve units parsed from a JSON object, with the units list built from
 * PlayerUnit objects.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PlayerTownReserves implements Serializable {

    private static final long serialVersionUID = 8427875543419602099L;
    public final int reservesId;
    public final int townId;
    public final long uniqueId;
    public final List units;

    public PlayerTownReserves( JSONObject source ) {
        reservesId = JsonParser.optInt( source, "id" );
        townId = JsonParser.optInt( source, "town_id" );
        uniqueId = JsonParser.optLong( source, "unique_id" );
        units = JsonParser.optObjectList( source, "units", PlayerUnit.class );
    }

    /**
     * Equal only to another reserves object with the same three ids and an equal unit list, where
     * the list compares each element in order through PlayerUnit.equals.
     */
    public boolean equals( Object o ) {
        boolean ret = false;
        if (o instanceof PlayerTownReserves) {
            PlayerTownReserves c = (PlayerTownReserves) o;
            if (reservesId == c.reservesId && townId == c.townId && uniqueId == c.uniqueId && units.equals(c.units)) {
                ret = true;
            }
        }
        return ret;
    }
}
