package jp.talveren.warofnations.tutorial.section;

import android.view.View;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupDown;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionCloseAttackContextMenu extends Section {
    public SectionCloseAttackContextMenu() {
        super(22);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        // Any other payload is ignored: nothing is shown and the base activation is skipped.
        if (!(targetSpecificData instanceof TownSelectDialogFragment)) {
            return;
        }
        TownSelectDialogFragment townSelectDialogFragment = (TownSelectDialogFragment) targetSpecificData;

        // Everything is disabled before the close button is re-enabled. The reverse order would
        // leave the close button disabled too.
        townSelectDialogFragment.enableAllViews(false);

        View closeButton = townSelectDialogFragment.getCloseButton();
        ViewUtil.enableView(closeButton, true);

        // The dialog must be hosted by a MapViewActivity, or this cast throws ClassCastException.
        MapViewActivity activity = (MapViewActivity) townSelectDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 3);
        mascot.show(activity.getString(R.string.tutorial_m2a_c));

        arrow = new ArrowPopupDown(closeButton.getContext());
        arrow.showAt(closeButton, 0, 0);

        super.activateSection(targetSpecificData);
    }
}
