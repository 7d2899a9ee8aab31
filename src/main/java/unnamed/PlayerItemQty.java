/*
 * Wraps a PlayerItem as an ItemWrapper keyed by its itemId and reports the item's quantity through
 * Qty; the one-argument constructor supplies no town expansion and position 0.
 */
package unnamed;

import java.io.Serializable;

import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.models.classinterface.Qty;

public class PlayerItemQty extends ItemWrapper implements Qty, Serializable {

    public final PlayerItem playerItem;

    public PlayerItemQty(PlayerItem pItem) {
        this(pItem, null, 0);
    }

    public PlayerItemQty(PlayerItem pItem, TownExpansion te, int position) {
        super(pItem.itemId, te, position);
        playerItem = pItem;
    }

    @Override
    public long getQuantity() {
        // Read from the wrapped item on each call, so it reflects later changes to
        // playerItem.quantity.
        return playerItem.quantity;
    }

    public PlayerItem getPlayerItem() {
        return playerItem;
    }
}
