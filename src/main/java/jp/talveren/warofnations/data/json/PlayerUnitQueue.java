/*
 * Reads one queued unit entry from a JSON object: the amount of which unit, the entry id, and
 * whether it has been sped up.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayerUnitQueue implements Serializable {

    private static final long serialVersionUID = -1445155458692594643L;
    public final int amount;
    public final boolean hasSpedUp;
    public final int id;
    public final int unitId;

    public PlayerUnitQueue( JSONObject source ) {
        amount = JsonParser.optInt( source, "amount" );
        hasSpedUp = JsonParser.optBoolean( source, "has_sped_up" );
        id = JsonParser.optInt( source, "id" );
        unitId = JsonParser.optInt( source, "unit_id" );
    }
}
