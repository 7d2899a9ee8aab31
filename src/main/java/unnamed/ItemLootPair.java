package unnamed;

import java.io.Serializable;

import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;

/**
 * An item a crate gave, with its loot row (null when the item has none).
 */
public class ItemLootPair implements Serializable {
    public final Item item;
    public final Loot loot;

    public ItemLootPair(Item item, Loot loot) {
        this.item = item;
        this.loot = loot;
    }
}
