package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.data.json.PlayerBuilding;

/**
 * Speeds up the unit training of a building's queue (UnitQueueAdapter): the building's order in
 * production, its timer counting down to the unit production's end, sped up with the "unittrain"
 * action.
 */
public class ProductDialogFragment extends BuildingTimerFragment {
    @Override
    public void initFromBundle(Bundle state) {
        super.initFromBundle(state);
        actionName = "unittrain";
        PlayerBuilding factory = (PlayerBuilding) building;
        if (factory != null && factory.unitProductionEndTime != null) {
            setProgressTimes(PlayerBuildings.getElapsedSeconds(factory), (int) factory.unitProductionTotalTime, factory.unitProductionEndTime);
        }
    }
}
