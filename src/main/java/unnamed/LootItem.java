package unnamed;

import java.io.Serializable;

/**
 * One entry of opened loot: what was given (an ItemLootPair for "loot_type_item", an
 * AugmentReward for "loot_type_augment"), its loot type and how many.
 */
public class LootItem implements Serializable {
    public final Object reward;
    public final String lootType;
    public int count;

    public LootItem(Object reward, String lootType) {
        this.reward = reward;
        this.lootType = lootType;
    }

    public String getLootType() {
        return lootType;
    }
}
