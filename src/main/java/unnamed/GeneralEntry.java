/*
 * Adapts a General database row and its boost list to the GeneralInfo interface used for display.
 * An entry is either built from rows already in hand or looked up by id, with boosts loaded for
 * the general's boost group at its starting rank. Most getters read starting values from the row,
 * and a few fetch images and class names from the current component registry.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.General;
import jp.talveren.warofnations.models.classinterface.GeneralInfo;

public class GeneralEntry implements GeneralInfo {
    public final General general;
    public final GeneralBoostList stats;

    public GeneralEntry(General general, GeneralBoostList stats) {
        this.general = general;
        this.stats = stats;
    }

    /**
     * The general must exist for this id, because the next line reads its boost group and starting
     * rank.
     */
    public GeneralEntry(DatabaseAdapter db, int id) {
        this.general = HCBaseApplication.currentComponentRegistry().getGeneralById(db, id);
        this.stats = new GeneralBoostList(db, this.general.boostGroupId, this.general.startingRank);
    }

    // A general read by id (a crate's loot) shows its starting level and rank.

    @Override
    public String getName() {
        return general.name;
    }

    @Override
    public String getImagePath() {
        return ImagePaths.getGeneralImagePathForSize(HCBaseApplication.currentComponentRegistry().getGeneralImageName(general.id, general.startingLevel), false);
    }

    @Override
    public boolean isVisible() {
        // Entries of this kind always report themselves as not visible.
        return false;
    }

    @Override
    public int getMaxLevel() {
        return general.startingLevel;
    }

    @Override
    public int getBaseCost() {
        // Example: maxLevelPerRank 10, startingRank 3 and bonusLevels 5 give 10 × 3 + 5 = 35.
        return general.maxLevelPerRank * general.startingRank + general.bonusLevels;
    }

    @Override
    public int getTier() {
        return general.startingRank;
    }

    @Override
    public int getRank() {
        // The rank reported here is the general's slot id, while getTier returns the starting
        // rank.
        return general.slotId;
    }

    @Override
    public String getType() {
        // The class name is uppercased with the app's current locale, so letter casing follows the
        // chosen language.
        return HCBaseApplication.currentComponentRegistry().getGeneralClass(general.classId).name.toUpperCase(LocaleManager.getCurrentLocale());
    }

    @Override
    public String getSubtitle() {
        return HCBaseApplication.currentComponentRegistry().getGeneralImagePath(general.id, general.startingLevel);
    }

    @Override
    public boolean isSpecial() {
        // A class id of zero or below marks the general as special.
        return general.classId <= 0;
    }
}
