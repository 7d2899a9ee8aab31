package unnamed;

import jp.talveren.warofnations.HCApplication;

/**
 * One tab of the player's research tree (ResearchSelectDialog): the player's researched techs,
 * the player's research details and the tech info dialog.
 */
public class ResearchTab extends TechListFragment {
    @Override
    public TechIdSet getTechSource() {
        return HCApplication.getDataStore().reservesModel.getUnlockedTechs();
    }

    @Override
    public boolean isCompact() {
        return false;
    }

    @Override
    public ResearchDetailsFragment getDepsDialog() {
        return new PowerRewardDialog();
    }

    @Override
    public ArmyListFragment getInfoDialog() {
        return new ArmyListFragment();
    }
}
