package unnamed;

import android.os.Bundle;

/**
 * Speeds up the unit training of a building's queue (UnitQueueAdapter): the building's timer,
 * sped up with the "unittrain" action.
 */
public class ProductDialogFragment extends BuildingTimerFragment {
    @Override
    public void initFromBundle(Bundle state) {
        super.initFromBundle(state);
        playerId = "unittrain";
    }
}
