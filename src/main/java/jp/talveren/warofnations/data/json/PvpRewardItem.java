/*
 * An item id and quantity given as a PvP reward, either parsed from JSON or passed directly to the
 * second constructor.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class PvpRewardItem implements Serializable {

    public final int itemId;
    public final int quantity;

    public PvpRewardItem( JSONObject source ) {
        itemId = JsonParser.optInt( source, "item_id" );
        quantity = JsonParser.optInt( source, "quantity" );
    }

    public PvpRewardItem(final int itemId, final int quantity) {
        this.itemId = itemId;
        this.quantity = quantity;
    }
}
