package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.HCApplication;

/**
 * One tab of a research tree (ResearchSelectDialog): the player's techs and research details, or
 * with the "helicarrier_army" scope the techs and upgrades of the army in the "argumentArmySlotId"
 * slot; the info is the tech info dialog.
 */
public class ResearchTab extends TechListFragment {
    @Override
    public TechIdSet getTechSource() {
        if (isArmyScope()) {
            return HCApplication.getDataStore().helicarrierModel.getArmyStats(getArguments().getInt("argumentArmySlotId"));
        }
        return HCApplication.getDataStore().reservesModel.getUnlockedTechs();
    }

    @Override
    public boolean isCompact() {
        return false;
    }

    @Override
    public ResearchDetailsFragment getDepsDialog() {
        ResearchDetailsFragment dialog = isArmyScope() ? new ArmyUpgradeFragment() : new PowerRewardDialog();
        // The tab's arguments (scope, army slot) go with it; showDialogWithMergedArgs adds the
        // tech's.
        dialog.setArguments(new Bundle(getArguments()));
        return dialog;
    }

    @Override
    public ArmyListFragment getInfoDialog() {
        return new ArmyListFragment();
    }

    private boolean isArmyScope() {
        return "helicarrier_army".equals(scope);
    }
}
