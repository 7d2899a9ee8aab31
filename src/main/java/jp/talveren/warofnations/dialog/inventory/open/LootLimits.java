package jp.talveren.warofnations.dialog.inventory.open;

import jp.talveren.warofnations.HCApplication;

import unnamed.BuffEffect;

/**
 * How many crates one open may take: the shared game property's base count, raised by the
 * player's "open_multiple" boosts (VIP among them).
 */
public final class LootLimits {
    private LootLimits() {
    }

    public static int getMaxLootCount() {
        return (int) BuffEffect.getEffectValue("open_multiple", HCApplication.getDataStore().sharedGameProperty.baseCrateOpenCount);
    }
}
