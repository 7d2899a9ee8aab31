/*
 * Map tutorial step for the army creation dialog; the constructor passes 2100 and the key
 * "tap_send_army" to MapSection. onEvent hides the close button, makes the send button visible and
 * highlights it, and shows the mascot only while the dialog has an activity. onItemBound disables
 * every bound ArmyCreateAdapter row, leaving the send button as the target.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateAdapter;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.MapSection;
import unnamed.ViewUtils;

public class SectionTapSendArmy extends MapSection {
    public SectionTapSendArmy() {
        super(2100, "tap_send_army");
    }

    @Override
    public void onEvent(Object targetSpecificData) {
        if (!(targetSpecificData instanceof ArmyCreateDialogFragment)) {
            return;
        }
        ArmyCreateDialogFragment fragment = (ArmyCreateDialogFragment) targetSpecificData;
        fragment.setCloseButtonVisible(false);

        View sendButton = fragment.getSendButton();
        // The send button is made visible before it is highlighted, so the highlight is applied to
        // a shown view.
        ViewUtils.setVisible(sendButton, true);

        highlightView(sendButton, 0);

        Activity activity = fragment.getActivity();

        // Fragment.getActivity returns null when the fragment is not attached. In that case the
        // highlight stays but no mascot bubble is shown, and the base onEvent still runs.
        if (activity != null) {
            showBubble(new MascotBubblePopup(activity, 3, fragment.getView()), activity.getString(R.string.tutorial_armycreate_3_m));
        }

        super.onEvent(targetSpecificData);
    }

    @Override
    public void onItemBound(Object adapter, int position, View view) {
        if (!(adapter instanceof ArmyCreateAdapter)) {
            return;
        }

        // Rows are disabled whatever their position, including row 0.
        ViewUtils.setEnabled(view, false);
    }
}
