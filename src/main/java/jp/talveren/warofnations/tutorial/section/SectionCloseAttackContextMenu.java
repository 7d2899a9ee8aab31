/*
 * Tutorial step that reacts only when its event payload is the town-select dialog. It makes that
 * dialog's close button visible, shows the mascot bubble with the close prompt, and highlights the
 * close button. It then hands the payload to the base MapSection handler; the constructor passes
 * 2350 and the key "close_attack_context_menu" to MapSection.
 */
package jp.talveren.warofnations.tutorial.section;

import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.MapSection;
import unnamed.ViewUtils;

public class SectionCloseAttackContextMenu extends MapSection {
    public SectionCloseAttackContextMenu() {
        super(2350, "close_attack_context_menu");
    }

    @Override
    public void onEvent(Object targetSpecificData) {
        // Any other payload returns here, before super.onEvent, so the base handling is skipped as
        // well.
        if (!(targetSpecificData instanceof TownSelectDialogFragment)) {
            return;
        }
        TownSelectDialogFragment townSelectDialogFragment = (TownSelectDialogFragment) targetSpecificData;

        // The button is made visible first, and the later highlightView call targets this same
        // view object.
        View closeButton = townSelectDialogFragment.getCloseButton();
        ViewUtils.setVisible(closeButton, true);

        // The cast requires the dialog to be hosted by a MapViewActivity; any other host throws
        // ClassCastException before the bubble is shown.
        MapViewActivity activity = (MapViewActivity) townSelectDialogFragment.getActivity();
        showBubble(new MascotBubblePopup(activity, 3), activity.getString(R.string.tutorial_m2a_c));

        highlightView(closeButton, 3);

        super.onEvent(targetSpecificData);
    }
}
