/*
 * Adapts a Loot row to the GeneralInfo and Rarity interfaces. The row's tag is kept as the rarity
 * string. Name, image, tier, rank, cost, level, subtitle, type and the special flag are all
 * delegated to a GeneralEntry built from the database adapter and the row's loot id.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.models.classinterface.GeneralInfo;
import jp.talveren.warofnations.models.classinterface.Rarity;

public class LootInfo implements GeneralInfo, Rarity {
    public final GeneralEntry itemInfo;
    public final String lootKey;

    public LootInfo(Loot dataBaseInfo, DatabaseAdapter dbAdapter) {
        this.lootKey = dataBaseInfo.tag;
        this.itemInfo = new GeneralEntry(dbAdapter, dataBaseInfo.lootId);
    }

    /**
     * Always false, whatever the wrapped entry holds.
     */
    @Override
    public boolean isVisible() {
        return false;
    }

    /**
     * Rarity comes from the loot row's tag, not from the item entry.
     */
    @Override
    public String getRarity() {
        return this.lootKey;
    }

    @Override
    public String getName() {
        return this.itemInfo.getName();
    }

    @Override
    public String getImagePath() {
        return this.itemInfo.getImagePath();
    }

    /**
     * The numeric properties pass straight through from the entry with no adjustment.
     */
    @Override
    public int getTier() {
        return this.itemInfo.getTier();
    }

    @Override
    public int getRank() {
        return this.itemInfo.getRank();
    }

    @Override
    public int getBaseCost() {
        return this.itemInfo.getBaseCost();
    }

    @Override
    public int getMaxLevel() {
        return this.itemInfo.getMaxLevel();
    }

    @Override
    public String getSubtitle() {
        return this.itemInfo.getSubtitle();
    }

    @Override
    public String getType() {
        return this.itemInfo.getType();
    }

    @Override
    public boolean isSpecial() {
        return this.itemInfo.isSpecial();
    }
}
