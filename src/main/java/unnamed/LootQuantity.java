/*
 * Wraps a Loot row as an item with a quantity, where -1 in quantity means the row's own quantity
 * is used.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.models.classinterface.Qty;

public class LootQuantity extends ItemWrapper implements Qty {
    public final Loot loot;
    public long quantity;

    public LootQuantity(Loot loot) {
        this(loot, -1);
    }

    public LootQuantity(Loot loot, long quantity) {
        super(loot.lootId);
        this.loot = loot;
        this.quantity = quantity;
    }

    public LootQuantity(Loot loot, TownExpansion townExpansion, long quantity) {
        super(loot.lootId, townExpansion, quantity);
        this.loot = loot;
        // The given quantity goes only to the superclass; here -1 makes getQuantity fall back to
        // loot.quantity.
        this.quantity = -1;
    }

    public int getLevel() {
        return loot.id;
    }

    @Override
    public long getQuantity() {
        // Example: with loot.quantity 5, new LootQuantity(loot) gives 5 and new LootQuantity(loot,
        // 3) gives 3.
        return quantity == -1 ? loot.quantity : quantity;
    }

    public Loot getLoot() {
        return loot;
    }

    public int getItemType() {
        return loot.lootId;
    }

    public String getTag() {
        return loot.tag;
    }
}
