/*
 * A map section that, when its event carries a MapViewActivity, shows a mascot bubble, hides the
 * town selection dialog's close button, runs the deployed-army callback and then the base
 * handling. Rows bound by a TownSelectAdapter are disabled. On deactivation the alternate callback
 * runs before the base class deactivates the section.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.bottom.TownSelectAdapter;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

/**
 * User is waiting for their army to arrive home
 */
public class WaitForArmyHomeSection
 extends MapSection {
    // region Constructors
    public WaitForArmyHomeSection() {
        super(2300, "wait_for_army_to_get_home");
    }
    // endregion

    // region Overriden Methods
    @Override
    public void onEvent(Object data) {
        // Event data of any other type is ignored, including the base onEvent.
        if (data instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) data;
            showBubble(new MascotBubblePopup(activity, 3), activity.getString(2131822870));
            TownSelectDialogFragment fragment = (TownSelectDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TownSelectDialogFragment.class.getSimpleName());
            // The dialog is found by its class simple name used as tag; if it is not showing, this
            // step is skipped.
            if (fragment != null)
                fragment.setCloseButtonVisible(false);

            HCApplication.currentSettings().getDeployedArmyCallback().execute();

            super.onEvent(data);
        }
    }

    @Override
    public void onItemBound(Object adapter, int position, View root) {
        if(adapter instanceof TownSelectAdapter) {
            ViewUtils.setEnabled(root, false);
        }
    }

    @Override
    public void deactivateSection(Object data) {
        // The army-home update is applied before the base class deactivates the section.
        HCApplication.currentSettings().getDeployedArmyCallbackAlt().execute();

        super.deactivateSection(data);
    }
    // endregion
}
