package unnamed;

import java.io.Serializable;

/**
 * An augment an opened augment crate gave: LootItem's reward for "loot_type_augment".
 */
public class AugmentReward implements Serializable {
    public final int augmentId;

    public AugmentReward(int augmentId) {
        this.augmentId = augmentId;
    }
}
