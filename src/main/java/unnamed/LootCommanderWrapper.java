/*
 * Presents a PlayerGeneral as general info, traits and rarity by passing most getters through to
 * it. The rarity is the tag of the loot given at construction, and isVisible is fixed at false.
 * The superclass receives the general taken from the commander's details.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.models.classinterface.GeneralInfo;
import jp.talveren.warofnations.models.classinterface.GeneralTraits;
import jp.talveren.warofnations.models.classinterface.Rarity;

/**
 * Wraps a commander together with the tag of the loot it came from.
 */
public class LootCommanderWrapper extends GeneralInfo2 implements GeneralInfo, GeneralTraits, Rarity {
    public final PlayerGeneral commander;
    public final String lootName;

    public LootCommanderWrapper(PlayerGeneral playerGeneral, Loot loot) {
        // playerGeneral and its details must be non-null, because both are read first. loot may be
        // null.
        super(playerGeneral.getDetails().general);
        this.commander = playerGeneral;
        this.lootName = loot == null ? null : loot.tag;
    }

    @Override
    public int getMaxLevel() {
        return commander.getMaxLevel();
    }

    @Override
    public int getBaseCost() {
        return commander.getBaseCost();
    }

    /**
     * Reports every wrapper as not visible, whatever the wrapped commander holds.
     */
    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int getTier() {
        return commander.getTier();
    }

    /**
     * Returns the loot's tag, or null when there was no loot.
     */
    @Override
    public String getRarity() {
        return lootName;
    }

    @Override
    public int getRank() {
        return commander.getRank();
    }

    @Override
    public String getName() {
        return commander.getName();
    }

    @Override
    public String getType() {
        return commander.getType();
    }

    @Override
    public String getImagePath() {
        return commander.getImagePath();
    }

    /**
     * Returns the same PlayerGeneral held in the field, the one the other getters read from.
     */
    public PlayerGeneral getCommander() {
        return commander;
    }

    @Override
    public String getSubtitle() {
        return commander.getSubtitle();
    }

    @Override
    public boolean isSpecial() {
        return commander.isSpecial();
    }
}
