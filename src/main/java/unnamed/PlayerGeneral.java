/*
 * Wraps a player's general as sent by the server, together with details loaded from the local
 * database: the general's row and its rank boost stats. Level, rank, experience and flags come
 * from clientData, while name, class, caps and stats come from details. The first constructor
 * leaves details null until reloadGeneral loads it.
 */
package unnamed;

import java.io.Serializable;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.General;
import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.models.classinterface.Experience;
import jp.talveren.warofnations.models.classinterface.GeneralInfo;

public class PlayerGeneral implements GeneralInfo, Experience, Serializable
{
    public final ClientPlayerGeneral clientData;
    /**
     * getRank and isSpecial fall back to -1 and false while this is null; the other getters that
     * read it expect it to be set.
     */
    public GeneralEntry details;
    public final boolean active;
    public String customName;

    public PlayerGeneral(final ClientPlayerGeneral clientData) {
        this.clientData = clientData;
        this.active = true;
    }

    public PlayerGeneral(final ClientPlayerGeneral clientData, final boolean active, final DatabaseAdapter db) {
        this.clientData = clientData;
        this.details = this.loadDetails(db);
        this.active = active;
    }

    public PlayerGeneral(final ClientPlayerGeneral clientData, final GeneralEntry details, final boolean active) {
        this.clientData = clientData;
        this.details = details;
        this.active = active;
    }

    public static boolean isSamePlayer(final PlayerGeneral general1, final PlayerGeneral general2) {
        // False when either side is null; otherwise two wrappers match on uniqueId alone, even if
        // their other data differ.
        return general1 != null && general2 != null && general1.getClientData().uniqueId == general2.getClientData().uniqueId;
    }

    public void setCustomName(final String name) {
        this.customName = name;
    }

    /** An inactive general's row offers deletion instead of its name. */
    public boolean isDeleteMode() {
        return !this.active;
    }

    @Override
    public int getMaxLevel() {
        return this.clientData.currentLevel;
    }

    public void reloadGeneral(final DatabaseAdapter db) {
        this.details = this.loadDetails(db);
    }

    @Override
    public int getBaseCost() {
        // Level cap for the current rank: maxLevelPerRank 10, rank 3 and bonusLevelCap 2 give 32.
        return this.details.general.maxLevelPerRank * this.getTier() + this.clientData.bonusLevelCap;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    public ClientPlayerGeneral getClientData() {
        return this.clientData;
    }

    @Override
    public int getTier() {
        return this.clientData.currentRank;
    }

    public long getLevelExp() {
        int curLevel = this.clientData.currentLevel;
        final long curThreshold = HCBaseApplication.currentComponentRegistry().getGeneralLevel(curLevel).expTotal;
        // At the cap, and only for levels above 1, experience is measured from the previous
        // level's threshold instead of the current one.
        if (this.clientData.currentLevel == this.getBaseCost() && --curLevel > 0) {
            final long prevLevelThreshold = HCBaseApplication.currentComponentRegistry().getGeneralLevel(curLevel).expTotal;
            return this.clientData.currentExp - prevLevelThreshold;
        }
        return this.clientData.currentExp - curThreshold;
    }

    @Override
    public int getRank() {
        if (this.details != null && this.details.general != null) {
            return this.details.general.slotId;
        }
        return -1;
    }

    @Override
    public String getName() {
        return this.details.general.name;
    }

    @Override
    public String getType() {
        return HCBaseApplication.currentComponentRegistry().getGeneralClass(this.details.general.classId).name.toUpperCase(LocaleManager.getCurrentLocale());
    }

    public General getGeneral() {
        return this.details.general;
    }

    public int getGeneralId() {
        return this.clientData.generalId;
    }

    @Override
    public String getImagePath() {
        return ImagePaths.getGeneralImagePathForSize(HCBaseApplication.currentComponentRegistry().getGeneralImageName(this.getGeneralId(), this.clientData.currentLevel), this.active);
    }

    public GeneralEntry getDetails() {
        return this.details;
    }

    public GeneralBoostList getStatsInfo() {
        return this.details.stats;
    }

    public int getMaxRank() {
        return this.details.general.maxRank;
    }

    @Override
    public String getSubtitle() {
        return HCBaseApplication.currentComponentRegistry().getGeneralImagePath(this.getGeneralId(), this.clientData.currentLevel);
    }

    public long getLevelExpSpan() {
        int curLevel = this.clientData.currentLevel;
        final long curThreshold = HCBaseApplication.currentComponentRegistry().getGeneralLevel(curLevel).expTotal;
        // At the cap this returns the same value as getLevelExp, so progress equals span. Below
        // the cap, the span is the gap between the next and current level thresholds, and any
        // exception while looking up the next level gives 0.
        if (curLevel == this.getBaseCost() && --curLevel > 0) {
            final long prevLevelThreshold = HCBaseApplication.currentComponentRegistry().getGeneralLevel(curLevel).expTotal;
            return this.clientData.currentExp - prevLevelThreshold;
        }
        final String generalName = this.getGeneral().name;
        try {
            final long nextLevelThreshold = HCBaseApplication.currentComponentRegistry().getGeneralLevel(curLevel + 1).expTotal;
            return nextLevelThreshold - curThreshold;
        }
        catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Loads the general row by generalId and builds the boost list from clientData.rankBoosts,
     * both through the given database adapter.
     */
    public final GeneralEntry loadDetails(final DatabaseAdapter db) {
        final General general = HCBaseApplication.currentComponentRegistry().getGeneralById(db, this.clientData.generalId);
        final GeneralBoostList stats = new GeneralBoostList(db, this.clientData.rankBoosts);
        return new GeneralEntry(general, stats);
    }

    @Override
    public boolean isSpecial() {
        // Generals whose class id is zero or below count as special; without details this is
        // false.
        return this.details != null && this.details.general != null && this.details.general.classId <= 0;
    }

    public int getPlayerId() {
        if (this.clientData == null) {
            return -1;
        }
        return this.clientData.uniqueId;
    }

    public String getCustomName() {
        return this.customName;
    }

    public boolean isLocked() {
        return this.clientData.flagged;
    }

    public boolean getActive() {
        return this.active;
    }

    public boolean isMaxedOut() {
        // Same formula as getBaseCost, but using the general's maxRank: maxLevelPerRank 10,
        // maxRank 5 and bonusLevelCap 2 give 52, and only a level of exactly 52 counts as maxed.
        final int maxLevel = this.details.general.maxLevelPerRank * this.getMaxRank() + this.clientData.bonusLevelCap;
        return this.getMaxLevel() == maxLevel;
    }
}
