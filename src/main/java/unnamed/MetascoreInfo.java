/*
 * Presents the guild town's metascore as a model object whose cost is that score. Every text
 * member returns an empty string or its input unchanged, and the object always reports itself
 * valid and available.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

/**
 * The guild town's metascore as a requirement: the total the town has reached, 0 without a town.
 */
public class MetascoreInfo implements ModelObjectInfo {

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public String getLocalizedName(String key) {
        return "";
    }

    @Override
    public String formatDescription(String str) {
        return str;
    }

    @Override
    public long getCost() {
        PhaseRequirements phase = HCApplication.getDataStore().guildModel.getLastOwnedPhase();
        // A missing last owned phase, or a phase without a guild town, gives a cost of 0.
        return phase != null && phase.guildTown != null ? phase.guildTown.totalMetascore : 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isUnavailable() {
        return false;
    }
}
