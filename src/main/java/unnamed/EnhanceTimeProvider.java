package unnamed;

import jp.talveren.warofnations.HCApplication;

public class EnhanceTimeProvider
        extends ItemModelInfo {

    public EnhanceTimeProvider(int selectedResearchProjectId) {
        super(selectedResearchProjectId);
    }

    /**
     * Reads the player's current stat for this item model's stat type.
     */
    @Override
    public long getValue() {
        return HCApplication.getDataStore().getPlayerState().stats.getValue(itemModel.statType);
    }
}
