package unnamed;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * MapSection that, when deactivated on the map, dismisses all dialogs and clears the
 * map's back stack.
 */
public class WaitForBattleAnimation extends MapSection {
    public WaitForBattleAnimation() {
        super(2900, "wait_for_battle_animation");
    }

    /**
     * Events are ignored. This section acts only when it is deactivated.
     */
    @Override
    public void onEvent(Object e) {

    }

    @Override
    public void deactivateSection(Object activity) {
        // For any other activity, nothing runs, not even super.deactivateSection.
        if (activity instanceof MapViewActivity) {
            MapViewActivity mapActivity = (MapViewActivity) activity;
            super.deactivateSection(activity);
            HCDialogFragment.dismissAll();
            mapActivity.clearBackStack();
        }
    }
}
